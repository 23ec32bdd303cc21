/*
 * Holds a device location fix: coordinates as doubles, a full address string and its parts, and a
 * time as text.
 */
package com.brirador.wygljava.agent.data.entity.matter;

public class MobileTokenKeyLocationE {
    public String UserIDMac;
    public double Altitude;
    public double Latitude;
    public double Longitude;
    public String AddrStr;
    public String Province;
    public String City;
    public String CityCode;
    public String District;
    public String Street;
    public String StreetNumber;
    public String Time;
}
