package com.hd.patrolsdk.modules.chat.model;

public class MoreItem {

    /**
     * These action codes are public and not final, so any code can reassign them.
     */
    public static int ACTION_PICTURE = 1;
    public static int ACTION_CAMERA = 2;
    public static int ACTIOIN_PROBLEM = 3;
    public static int ACTION_JUDGE = 4;

    public int action;
    public String title;
    public int icon;

    public MoreItem(int action, String title, int icon) {
        this.action = action;
        this.title = title;
        this.icon = icon;
    }
}
