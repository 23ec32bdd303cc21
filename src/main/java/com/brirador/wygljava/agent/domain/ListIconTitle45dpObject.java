/*
 * Plain holder with a title, an int icon, its own position and a selection flag. tempRightList
 * stays null until it is assigned.
 */
package com.brirador.wygljava.agent.domain;

import java.util.List;

/**
 * 45dp 高的带图标列表项, tempRightList 为其下一级选项
 */
public class ListIconTitle45dpObject {
    public String title;
    public int icon;
    public int thisPosition;
    public boolean isSelect;
    public List<ListTitleBtn45dpObject> tempRightList;
}
