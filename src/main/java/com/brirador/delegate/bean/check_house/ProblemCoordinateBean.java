/*
 * Where a problem sits on a floor-plan image: the image's id plus its X and Y mark.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 问题在户型图上的标注位置
 */
public class ProblemCoordinateBean implements Serializable {
    public int layoutimgId; // 户型图ID
    public double xnumber; // 图纸标记 X 轴
    public double ynumber; // 图纸标记 Y 轴
}
