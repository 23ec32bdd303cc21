/*
 * Plain row holder with public fields. Getters exist only for title, detail, detailDetail,
 * itemType and editInputType; the other fields are read directly.
 */
package com.brirador.wygljava.agent.domain;

/**
 * 可编辑列表的一行: itemType 1 为点击选择(右侧显示 detail), 2 为直接输入(detail 为输入内容,
 * detailDetail 为右侧附加说明); editInputType 1 为小数输入
 */
public class ListTitleEditText45dpObject {
    public String title;
    public String detail;
    /**
     * Starts as an empty string rather than null, so it can be shown or appended without a null
     * check.
     */
    public String detailDetail = "";
    public int itemType;
    public int editInputType;
    public boolean isShowArrow;
    public boolean isSelcted;
    public int isSplitLeftMargin;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getDetailDetail() {
        return detailDetail;
    }

    public int getItemType() {
        return itemType;
    }

    public int getEditInputType() {
        return editInputType;
    }
}
