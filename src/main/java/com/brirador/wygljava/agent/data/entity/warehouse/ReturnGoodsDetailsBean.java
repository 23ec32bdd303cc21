/*
 * Plain data holder: a row ID, material code, batch number and a double ReturnenfAmount.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

public class ReturnGoodsDetailsBean {
    public long ID;
    public String MaterialCode;
    public String BatchNo;
    public double ReturnenfAmount;
}
