/*
 * One mail row; IsRead and IsShare are int flags, and ID is text.
 */
package com.brirador.wygljava.agent.data.entity.matter;

public class OAMailE {
    public String ID;
    public int IsRead;
    public int IsShare;
    public String CreateUserName;
    public String Title;
    public String CreateDateTimeDisplayStr;
    public String Content;
    public String CreateDateTime;
}
