/*
 * Serializable record of public fields with no logic; SplitAmount is a String, so any arithmetic
 * on it needs parsing first.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.io.Serializable;

/**
 * 分账+代缴 缴费信息查询实体类
 */
public class ChargeGetRuleE implements Serializable {

    public long DataType;
    public long PrecinctID;
    public String PrecinctName;
    public String SubMerID;
    public String SubMerName;
    public String SplitAmount;
    public String ProductName;
    public String ChargeItemName;
    public long ChargeItemID;

}
