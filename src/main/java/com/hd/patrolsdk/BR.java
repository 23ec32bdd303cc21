/*
 * Ids the data-binding code uses to bind and notify. _all (0) stands for every property, and the
 * other two each name one layout variable.
 */
package com.hd.patrolsdk;

/**
 * Ids of the data-binding variables of this module's layouts (what the data-binding compiler
 * generates); the same values as com.android.databinding.library.baseAdapters.BR.
 */
public class BR {
    public static final int _all = 0;
    public static final int messageModel = 1;
    public static final int visitorApplyModel = 2;
}
