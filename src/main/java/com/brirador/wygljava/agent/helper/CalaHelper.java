/*
 * Computes a loan repayment trial for a commercial loan (type 1), a provident-fund loan (type 2)
 * or both combined (type 3), from public fields the caller sets before calling doProcess. For each
 * loan it finds a level monthly payment by the annuity formula and an equal-principal schedule
 * whose interest falls as principal is repaid. It builds one detail row per month and returns all
 * totals as two-decimal strings in a CalaResultItem. Any other type gives principal 0, zero totals
 * and no rows.
 */
package com.brirador.wygljava.agent.helper;

import com.brirador.wygljava.agent.domain.ListTitleDetail45dpObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CalaHelper {


    public int type;
    public int PAmount;
    public int bAmount;
    public double pRate;
    public double bRate;
    /**
     * Rates are annual percentages and mounths is the term; a zero rate or zero term for a loan in
     * use makes the annuity denominator zero, and the BigDecimal conversions below then throw
     * NumberFormatException on the NaN or infinite result.
     */
    public int mounths;

    public CalaResultItem doProcess() {
        double Amount = bAmount;
        double pAmount = PAmount;
        // Dividing by 1200 turns an annual percentage into a monthly fraction: 12 becomes 0.01.
        double pRate = this.pRate / 1200;
        double bRate = this.bRate / 1200;
        int mounths = this.mounths;
        //明细
        List<ListTitleDetail45dpObject> detail = new ArrayList<>();
        //结果
        double TotalIntrestPI = 0;
        double TotalIntrestLP = 0;
        double avgPI = 0;
        double TotalPI = 0;
        double TotalLP = 0;
        if (type == 1) {
            // 商贷试算
            avgPI = Amount * bRate * Math.pow((1 + bRate), mounths) / (-1 + Math.pow((1 + bRate), mounths));
            TotalPI = avgPI * mounths;
            TotalIntrestPI = TotalPI - Amount;
            double ComRate = 0;
            // ComRate holds the principal repaid so far, so each month repays Amount/mounths plus
            // interest on the rest: in the same example month 1 is 10000 + 1200, month 2 is 10000
            // + 1100, and interest totals 7800.
            for (int i = 0; i < mounths; i++) {
                double benjin = Amount / mounths;
                double lixi = (Amount - ComRate) * bRate;
                double benxi = benjin + lixi;

                TotalLP = TotalLP + benxi;

                ComRate = ComRate + benjin;

                //明细
                ListTitleDetail45dpObject detailItem = new ListTitleDetail45dpObject();
                detailItem.thisPosition = i;
                // i starts at 0, so the title adds 1 and the first row is titled month 1.
                detailItem.title = "第" + (i + 1) + "月";
                // Each row shows that month's equal-principal payment, not the level payment.
                detailItem.detail = new BigDecimal(benxi).setScale(2, BigDecimal.ROUND_HALF_UP) + " 元";
                detail.add(detailItem);

            }
            TotalIntrestLP = TotalLP - Amount;
        } else if (type == 2) {
            // 公积金试算
            avgPI = pAmount * pRate * Math.pow((1 + pRate), mounths) / (-1 + Math.pow((1 + pRate), mounths));
            TotalPI = avgPI * mounths;
            TotalIntrestPI = TotalPI - pAmount;
            double ComRate = 0;
            for (int i = 0; i < mounths; i++) {
                double benjin = pAmount / mounths;
                double lixi = (pAmount - ComRate) * pRate;
                double benxi = benjin + lixi;

                TotalLP = TotalLP + benxi;

                ComRate = ComRate + benjin;

                //明细
                ListTitleDetail45dpObject detailItem = new ListTitleDetail45dpObject();
                detailItem.thisPosition = i;
                detailItem.title = "第" + (i + 1) + "月";
                detailItem.detail = new BigDecimal(benxi).setScale(2, BigDecimal.ROUND_HALF_UP) + " 元";
                detail.add(detailItem);

            }
            TotalIntrestLP = TotalLP - pAmount;
            // Principal is reported from Amount, so it is set to the fund loan here; type 1
            // already reports bAmount.
            Amount = pAmount;
        } else if (type == 3) {// 组合试算
            // Each part uses its own rate, then totals, average payment and monthly rows are
            // summed across the two.
            Double BTotalPI = Amount * bRate * Math.pow(1 + bRate, mounths) / (-1 + Math.pow(1 + bRate, mounths)) * mounths;
            Double BTotalLP = 0d;
            Double BTotalIntrestPI = BTotalPI - Amount;
            Double BavgPI = Amount * bRate * Math.pow(1 + bRate, mounths) / (-1 + Math.pow(1 + bRate, mounths));

            Double PTotalPI = pAmount * pRate * Math.pow(1 + pRate, mounths) / (-1 + Math.pow(1 + pRate, mounths)) * mounths;
            Double PTotalLP = 0d;
            Double PTotalIntrestPI = PTotalPI - pAmount;
            Double PavgPI = pAmount * pRate * Math.pow(1 + pRate, mounths) / (-1 + Math.pow(1 + pRate, mounths));


            Double ComREse = Amount + pAmount;
            TotalIntrestPI = BTotalIntrestPI + PTotalIntrestPI;
            avgPI = BavgPI + PavgPI;
            TotalPI = BTotalPI + PTotalPI;
            double ComRateB = 0;
            double ComRateP = 0;
            for (int i = 0; i < mounths; i++) {

                double benjinB = Amount / mounths;
                double lixiB = (Amount - ComRateB) * bRate;
                double benxiB = benjinB + lixiB;
                BTotalLP = BTotalLP + benxiB;
                ComRateB = ComRateB + benjinB;

                double benjinP = pAmount / mounths;
                double lixiP = (pAmount - ComRateP) * pRate;
                double benxiP = benjinP + lixiP;

                PTotalLP = PTotalLP + benxiP;

                ComRateP = ComRateP + benjinP;

                double benxi = benxiB + benxiP;

                //明细
                ListTitleDetail45dpObject detailItem = new ListTitleDetail45dpObject();
                detailItem.thisPosition = i;
                detailItem.title = "第" + (i + 1) + "月";
                detailItem.detail = new BigDecimal(benxi).setScale(2, BigDecimal.ROUND_HALF_UP) + " 元";
                detail.add(detailItem);

            }
            TotalLP = BTotalLP + PTotalLP;
            // Interest subtracts both principals, and Amount becomes their sum for the reported
            // principal.
            TotalIntrestLP = TotalLP - Amount - pAmount;
            Amount = ComREse;
        } else {
            Amount = 0;
        }


        //结果
        CalaResultItem data = new CalaResultItem();
        data.Principal = "" + (int) Amount;

        BigDecimal b1 = new BigDecimal(TotalPI);
        // new BigDecimal(double) keeps the exact binary value, so scale 0 or 1 occurs only for
        // values such as 3.0 or 2.5; doubleValue then prints "3.0" or "2.5" and the appended "0"
        // gives "3.00" or "2.50". Other values print from setScale(2), rounded half up, and the
        // four amounts below follow the same pattern.
        if (b1.scale() == 1 || b1.scale() == 0) {//一位小数
            data.TotalPI = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "" + "0";
        } else {
            data.TotalPI = b1.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }


        b1 = new BigDecimal(TotalIntrestPI);
        if (b1.scale() == 1 || b1.scale() == 0) {//一位小数
            data.TotalIntrestPI = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "" + "0";
        } else {
            data.TotalIntrestPI = b1.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }

        data.month = mounths;

        b1 = new BigDecimal(avgPI);
        if (b1.scale() == 1 || b1.scale() == 0) {//一位小数
            data.avgPI = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "" + "0";
        } else {
            data.avgPI = b1.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }

        b1 = new BigDecimal(TotalLP);
        if (b1.scale() == 1 || b1.scale() == 0) {//一位小数
            data.TotalLP = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "" + "0";
        } else {
            data.TotalLP = b1.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }
        b1 = new BigDecimal(TotalIntrestLP);
        if (b1.scale() == 1 || b1.scale() == 0) {//一位小数
            data.TotalIntrestLP = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "" + "0";
        } else {
            data.TotalIntrestLP = b1.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }


        data.Monthly = detail;

        return data;

    }

    /** 计算结果: 金额为两位小数的文本, Monthly 为逐月明细 */
    public static class CalaResultItem {
        /**
         * TotalPI and TotalIntrestPI are the level-payment total and interest, TotalLP and
         * TotalIntrestLP the equal-principal ones, and avgPI the level monthly payment.
         */
        public String Principal;
        public String TotalPI;
        public String TotalIntrestPI;
        public String avgPI;
        public String TotalLP;
        public String TotalIntrestLP;
        public int month;
        public List<ListTitleDetail45dpObject> Monthly;
    }
}
