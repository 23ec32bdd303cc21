/*
 * Holds one meter reading for a house: the meter and its type, the previous and current read dates
 * and degrees, the degrees used, the maximum degree, the reader, int closing and upload flags, and
 * an attached file ID with a file count. Every field is public and starts at the Java default.
 */
package com.brirador.wygljava.agent.data.entity.meterRead;

public class MeterReadE {

    public long ID;
    public long ServerID;
    public String MeterID;
    public int PrecinctID;
    public long HouseID;
    public String HouseName;
    public int MeterTypeID;
    public String MeterTypeName;
    public String LastReadDate;

    /**
     * 上期读数
     */
    public double LastReadDegree;

    /**
     * 上期使用度数
     */
    public double LastUseDegrees;
    public String CurrentReadDate;
    public double CurrentReadDegree;
    public double MaxDegree;
    public double UseDegrees;
    public long ReaderID;
    public String ReaderUserName;
    public int IsClosing;
    public long FileID;
    public int FileCount;

    public int IsUpload;
    public String Unit;
}
