/*
 * Serializable holder for one owner lookup result: int customer and house IDs, customer type and
 * room status each as a code with its display name, and several phone fields.
 */
package com.brirador.wygljava.agent.data.entity.work;

import java.io.Serializable;
import java.util.List;

public class OwnerQueryE implements Serializable {
    public int CustomerID;
    public String CustomerName;
    public int CustomerType;
    public String CustomerTypeName;
    public String DisplayPhone;
    public int HouseID;
    public String HouseName;
    public String LinkMobilePhone;
    public String LinkPhone;
    public String MobilePhone;
    public int RoomStatus;
    public String RoomStatusName;
    public String WorkPhone;
}
