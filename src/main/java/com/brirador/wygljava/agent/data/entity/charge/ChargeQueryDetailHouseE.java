package com.brirador.wygljava.agent.data.entity.charge;

import java.util.List;

public class ChargeQueryDetailHouseE {

    public static class ChargeQueryDetailHouseChargeMonthE {
        public String Month;
        public double GroupAmount;
        public boolean IsNew;
        public List<ChargeQueryUnpayE> lstChargeUnpay;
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
        public List<ChargeQueryUnpayE> lstChargeUnpay;
    }

    public static class ChargeQueryDetailHouseChargeYearE {
        public String Year;
        public double GroupAmount;
        public boolean IsNew;
        public List<ChargeQueryDetailHouseChargeMonthE> lstChargeMonth;
    }

    public long HouseID;
    public String HouseName;
    public List<ChargeQueryDetailHouseChargeTypeAndYearE> lstChargeTypeAndYear;
    public List<ChargeQueryDetailHouseChargeYearE> lstChargeYear;
}
