/*
 * Plain holder: a title, the item's own position and its selection flag.
 */
package com.brirador.wygljava.agent.domain;

/**
 * 45dp 高的标题按钮列表项
 */
public class ListTitleBtn45dpObject {
    public String title;
    public int thisPosition;
    public boolean isSelect;
}
