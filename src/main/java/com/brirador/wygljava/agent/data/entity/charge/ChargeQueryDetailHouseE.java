package com.brirador.wygljava.agent.data.entity.charge;

public class ChargeQueryDetailHouseE {

    public static class ChargeQueryDetailHouseChargeMonthE {
    }

    public static class ChargeQueryDetailHouseChargeTypeAndYearE {
    }

    public static class ChargeQueryDetailHouseChargeYearE {
    }
}
