/*
 * A mark point drawn on a floor plan; createMarkBean builds one from its X and Y coordinates and
 * its colour in a single call.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 户型图上的一个标记点：位置与颜色
 */
public class MarkBean implements Serializable {
    public double xnumber;
    public double ynumber;
    public int color;

    public static MarkBean createMarkBean(double xnumber, double ynumber, int color) {
        MarkBean markBean = new MarkBean();
        markBean.xnumber = xnumber;
        markBean.ynumber = ynumber;
        markBean.color = color;
        return markBean;
    }
}
