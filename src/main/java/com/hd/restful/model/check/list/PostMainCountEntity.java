/*
 * Holds a count together with three int codes that classify it.
 */
package com.hd.restful.model.check.list;

public class PostMainCountEntity {

    public int count;
    public int postType;
    public int postState;
    public int type;
}
