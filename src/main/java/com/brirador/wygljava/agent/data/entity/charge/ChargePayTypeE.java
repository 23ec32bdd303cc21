/*
 * Builds the list of payment methods offered at checkout; each entry pairs a flow ID with the
 * platform code stored on the order.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import android.content.Context;

import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式. ID 决定收款流程(ChargePayUtils.doPayByPayType): -1 现金; 0/2 出示支付宝/微信收款码;
 * 1/3 扫支付宝/微信付款码; 5/6 智能POS刷卡/扫码; 7/8/9 建行POS刷卡/二维码/扫码.
 * platform 为订单的支付方式(ChargePayOrderSubmitE.PayType): 0 支付宝, 3 微信, 4 银行卡, 6 青动POS, 7 POS扫码.
 */
public class ChargePayTypeE {
    public int ID;
    public String Name;
    public int platform;

    public ChargePayTypeE() {
    }

    public ChargePayTypeE(int id, String name, int platform) {
        this.ID = id;
        this.Name = name;
        this.platform = platform;
    }

    /**
     * 本机可用的支付方式: 现金与支付宝/微信总是可用, 装有收单应用的智能POS另有刷卡与扫码
     */
    public static List<ChargePayTypeE> getPayType(Context context) {
        // Cash and the four wallet entries always come first and in this order, so with no POS
        // package installed the list has five entries.
        List<ChargePayTypeE> list = new ArrayList<>();
        list.add(new ChargePayTypeE(-1, "现金", 1));
        list.add(new ChargePayTypeE(0, "支付宝收款码", 0));
        list.add(new ChargePayTypeE(1, "扫支付宝付款码", 0));
        list.add(new ChargePayTypeE(2, "微信收款码", 3));
        list.add(new ChargePayTypeE(3, "扫微信付款码", 3));
        // The else-if chain adds at most one POS group, and the first matching package wins: eight
        // entries for this first group, seven for either of the others.
        if (Utils.checkPackage(context, "com.ccb.smartpos.bankpay")) {
            list.add(new ChargePayTypeE(7, "银行卡", 4));
            list.add(new ChargePayTypeE(8, "POS收款码", 7));
            list.add(new ChargePayTypeE(9, "POS扫码", 7));
        } else if (Utils.checkPackage(context, "cn.com.qdone.android.payment.xinefuplugin")) {
            list.add(new ChargePayTypeE(5, "银行卡", 6));
            list.add(new ChargePayTypeE(6, "POS扫码", 6));
        } else if (Utils.checkPackage(context, "com.ums.tss.mastercontrol")
                || Utils.checkPackage(context, "com.hxb.smartpos.bankpay")
                || Utils.checkPackage(context, "com.landicorp.android.allinpay")
                || Utils.checkPackage(context, "com.allinpay.usdk")
                || Utils.checkPackage(context, "net.worthtech.worthcasher")) {
            // IDs 5 and 6 repeat those of the group above but map to platforms 4 and 7 instead of
            // 6, so the same ID can yield a different order pay type.
            list.add(new ChargePayTypeE(5, "银行卡", 4));
            list.add(new ChargePayTypeE(6, "POS扫码", 7));
        }
        return list;
    }
}
