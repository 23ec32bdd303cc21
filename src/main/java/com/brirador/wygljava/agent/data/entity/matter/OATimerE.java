/*
 * One timed reminder row; unlike OAMailE, its ID is an int and it carries a URL.
 */
package com.brirador.wygljava.agent.data.entity.matter;

public class OATimerE {
    public int IsRead;
    public String URL;
    public int ID;
    public String CreateUserName;
    public String Title;
    public String CreateDateTimeDisplayStr;
    public String Content;
    public String CreateDateTime;
}
