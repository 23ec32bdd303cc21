// Stand-in for the data-binding compiler's generated BR of the adapters library (not served by Maven Central): the
// variable ids of the project's binding layouts, the same values as com.hd.patrolsdk.BR.
package com.android.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
    public static final int messageModel = 1;
    public static final int visitorApplyModel = 2;
}
