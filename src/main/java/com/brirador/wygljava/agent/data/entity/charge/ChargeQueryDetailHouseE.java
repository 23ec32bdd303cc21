/*
 * Unpaid charges of one house grouped two ways: by charge item and year, and by year then month.
 * Each leaf group holds its ChargeQueryUnpayE lines with a group total and an IsNew flag.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.ArrayList;
import java.util.List;

public class ChargeQueryDetailHouseE {

    public static class ChargeQueryDetailHouseChargeMonthE {
        public String Month;
        public double GroupAmount;
        public boolean IsNew;
        public List<ChargeQueryUnpayE> lstChargeUnpay = new ArrayList<>();
    }

    public static class ChargeQueryDetailHouseChargeTypeAndYearE {
        public long ChargeItemID;
        public String ChargeItemName;
        public int ChargeItemTypeID;
        public String Year;
        public String CalcStartDate;
        public String CalcEndDate;
        public double GroupAmount;
        public boolean IsNew;
        public List<ChargeQueryUnpayE> lstChargeUnpay = new ArrayList<>();
    }

    public static class ChargeQueryDetailHouseChargeYearE {
        public String Year;
        public double GroupAmount;
        public boolean IsNew;
        public List<ChargeQueryDetailHouseChargeMonthE> lstChargeMonth = new ArrayList<>();
    }

    public long HouseID;
    public String HouseName;
    /**
     * Both groupings start as empty lists, so builders can append without null checks; the shown
     * code neither links the two nor checks GroupAmount against the lines.
     */
    public List<ChargeQueryDetailHouseChargeTypeAndYearE> lstChargeTypeAndYear = new ArrayList<>();
    public List<ChargeQueryDetailHouseChargeYearE> lstChargeYear = new ArrayList<>();
}
