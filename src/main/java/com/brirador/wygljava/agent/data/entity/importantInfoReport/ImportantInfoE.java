/*
 * One list row of text fields, keyed by the long taskID.
 */
package com.brirador.wygljava.agent.data.entity.importantInfoReport;

import java.io.Serializable;

/**
 * 重大事项列表的一条
 */
public class ImportantInfoE implements Serializable {
    public long taskID;
    public String Title;
    public String projectName;
    public String informationTypeName;
    public String eventTypeName;
    public String happenDate;
    public String reportDate;
    /**
     * Display text of the tracking status; no numeric code is kept.
     */
    public String trackStatusName;
}
