/*
 * Lists the house inspection stages, each pairing a stage number with a display name, and looks up
 * a name from a number.
 */
package com.brirador.wygljava.house.type;

//      房屋检查阶段
public enum CheckStage {

    CheckTheDetails(1, "细部检查"),
    CheckAdvanceDelivery(2, "预交付"),
    CheckFocusOnDelivering(3, "集中交付");

    private int mStage;
    private String mName;

    CheckStage(int stage, String name) {
        mStage = stage;
        mName = name;
    }

    public int getStage() {
        return mStage;
    }

    public String getName() {
        return mName;
    }

    /**
     * This is a linear scan over values(). An unmatched number, such as 4, leaves the loop and
     * returns an empty string instead of null.
     */
    public static String getNameByStage(int stage) {
        for (CheckStage checkStage : CheckStage.values()) {
            if (checkStage.mStage == stage) {
                return checkStage.mName;
            }
        }

        return "";
    }
}
