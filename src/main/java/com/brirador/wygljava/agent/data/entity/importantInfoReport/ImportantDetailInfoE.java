/*
 * Holds detail fields of one important event report; names use mixed case, e.g. happenplace.
 */
package com.brirador.wygljava.agent.data.entity.importantInfoReport;

import java.io.Serializable;
import java.util.List;

public class ImportantDetailInfoE implements Serializable {
    public String Title;
    public String eventTypeName;
    public String happenDate;
    public String happenplace;
    public String informationTypeName;
    public String lateOrUnderreportedNameMobile;
    public String lateOrUnderreportedReason;
    public String projectName;
    public String resultsDescribe;
    /**
     * Integer tracking value; the only field here that is not text.
     */
    public int trackOver;
}
