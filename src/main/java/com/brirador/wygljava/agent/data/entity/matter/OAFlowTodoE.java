/*
 * One to-do flow row carrying two address fields, URL and NewMobileUrl, plus the IsNewMobile flag.
 */
package com.brirador.wygljava.agent.data.entity.matter;

public class OAFlowTodoE {
    public String URL;
    public int IsNewMobile;
    public String NewMobileUrl;
    public long ID;
    public long Flag;
    public int UrgentLevel;
    public String CreateUserName;
    public String Title;
    public String Content;
    public String CreateDepartment;
    public String CreateDateTimeDisplayStr;
    /**
     * SerialNum is text here but an int in OAFlowSharedE.
     */
    public String SerialNum;
    public String CreateDateTime;
}
