/*
 * One dictionary entry; all three fields are text, so codes compare as Strings.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

/**
 * 字段参数字典的一项: ParamTypeID 为参数类别编码(如 "60203010"), ParamValue 为取值, ParamValueName 为显示名称
 */
public class DataDicE implements Serializable {
    public String ParamTypeID;
    public String ParamValue;
    public String ParamValueName;
}
