/*
 * Plain holder for one menu entry: IDs, icon index and URLs, target URL, owning module and an int
 * IsAddToTopWork flag.
 */
package com.brirador.wygljava.agent.data.entity.work;

public class WorkMenuE {
    public String MenuID;
    public String IconIndex;
    public String MenuName;
    public String URL;
    public String ImgUrl;
    public String ModuleID;
    public String ModuleName;
    public int IsAddToTopWork;
    public String IconUrl;
}
