/*
 * One OA document row; the ID is a String and IsRead an int flag.
 */
package com.brirador.wygljava.agent.data.entity.matter;

public class OADocE {
    public int IsRead;
    public String ID;
    public String Title;
    public String Content;
    public String ClassName;
    public String DocCode;
    /**
     * Display form beside raw CreateDateTime.
     */
    public String CreateDateTimeDisplayStr;
    public String SendOrg;
    public String CreateDateTime;
    public String CreateUserName;
}
