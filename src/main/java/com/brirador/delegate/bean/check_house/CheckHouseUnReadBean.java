/*
 * One reply row that pairs a check stage with its problem count.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 待处理问题数, per check stage
 */
public class CheckHouseUnReadBean implements Serializable {
    public int checkStage;
    public int count;
}
