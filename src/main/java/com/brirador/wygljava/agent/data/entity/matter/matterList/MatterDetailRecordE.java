/*
 * One record entry: author, display time, title, text id and content.
 */
package com.brirador.wygljava.agent.data.entity.matter.matterList;

public class MatterDetailRecordE {
    public String CreateUserName;
    public String CreateDateTimeDisplayStr;
    public String Title;
    public String ID;
    public String Content;
}
