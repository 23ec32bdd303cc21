package com.brirador.wygljava.agent.domain;

public class ListTitleEditText45dpObject {
    public boolean isShowArrow;
    public boolean isSelcted;
    public int isSplitLeftMargin;
    public int itemType;
    public String detail;
}
