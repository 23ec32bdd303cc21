/*
 * Handover summary: the three grouping lists start empty, so callers can append at once, while
 * detail stays null until assigned; the class itself is not Serializable.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.ArrayList;
import java.util.List;

public class ChargeChangingItemSumE {
    public List<ChargeChangingItemE> lstChargeItem = new ArrayList<>();
    public List<ChargeChangingItemE> lstPayType = new ArrayList<>();
    public ChargeChangingDetailE detail;
    public List<ChargeChangingItemE> lstHouse = new ArrayList<>();
}
