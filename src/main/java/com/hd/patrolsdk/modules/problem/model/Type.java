/*
 * A plain holder, filled directly through its public fields or the three-value constructor;
 * nothing here sorts or checks it.
 */
package com.hd.patrolsdk.modules.problem.model;

/**
 * One choice in the source or type list; title says which list ("来源" or "类型") and sort orders it.
 */
public class Type {

    public String name;
    public String title;
    public int sort;

    public Type() {
    }

    public Type(String name, String title, int sort) {
        this.name = name;
        this.title = title;
        this.sort = sort;
    }
}
