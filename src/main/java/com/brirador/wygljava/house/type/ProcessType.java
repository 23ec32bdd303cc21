/*
 * Maps a process record's type number to a constant. parseType scans values() and falls back to
 * RECTIFY, so an unknown number such as 7 is read as a rectification.
 */
package com.brirador.wygljava.house.type;

//      问题处理记录的类型: 整改、复检、抽检、退单
public enum ProcessType {

    RECTIFY(1),
    RECHECK(2),
    SAMPLING(3),
    ROLLBACK(4);

    private int mType;

    ProcessType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * RECTIFY for a type that matches no constant.
     */
    public static ProcessType parseType(int type) {
        for (ProcessType processType : values()) {
            if (processType.mType == type) {
                return processType;
            }
        }
        return RECTIFY;
    }
}
