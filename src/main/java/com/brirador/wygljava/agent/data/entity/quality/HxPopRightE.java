/*
 * A generic right-side option with a name, a value of any type T and a selection flag that starts
 * false; rightItemId starts at -99.
 */
package com.brirador.wygljava.agent.data.entity.quality;

public class HxPopRightE<T> {
    public String name;//右侧选项名
    public T value;//选择的值
    public boolean isSelect = false;
    public int rightItemId = -99;
}
