/*
 * Subordinate user with ID, name and a string PhotoID.
 */
package com.brirador.wygljava.agent.data.entity.dailyReport;

public class mySubordinateE {
    public int UserID;
    public String UserName;
    public String PhotoID;
}
