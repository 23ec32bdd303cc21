/*
 * Maps a problem state number to its label and display colour. The parse methods scan values() for
 * a matching state and fall back to TOTAL. An unknown state therefore reads as TOTAL: an empty
 * name, TOTAL's colour and no filter.
 */
package com.brirador.wygljava.house.type;

//      房屋检查问题状态: 列表页签(TOTAL 不按状态过滤)与问题处理流程中的状态
public enum CheckProblemType {

    TOTAL(0, "全部", 0xFF999999),
    NEED_REPAIR(1, "待整改", 0xFFFF9800),
    ALREADY_REPAIR(2, "已整改", 0xFF2A8CEB),
    ALREADY_PASS(3, "已通过", 0xFF4CAF50),
    ALREADY_DISPATCH(4, "已派单", 0xFFFF9800),
    ALREADY_ROLLBACK(5, "已退单", 0xFFF44336);

    /**
     * The parse lookup returns the first constant whose state matches; each state number appears
     * only once here.
     */
    private int mProblemState;
    private String mProblemStateName;
    private int mStateColor;

    CheckProblemType(int problemState, String problemStateName, int stateColor) {
        mProblemState = problemState;
        mProblemStateName = problemStateName;
        mStateColor = stateColor;
    }

    public int getProblemState() {
        return mProblemState;
    }

    public String getProblemStateName() {
        return mProblemStateName;
    }

    public int getStateColor() {
        return mStateColor;
    }

    /**
     * The state filter sent to the server; null for TOTAL, which filters nothing.
     */
    public Integer getStateType() {
        // Returns an Integer so that TOTAL can give null; any other constant gives its number, for
        // example 3 for ALREADY_PASS.
        return this == TOTAL ? null : mProblemState;
    }

    /**
     * TOTAL for a state that matches no constant.
     */
    public static CheckProblemType parseTypeByProblemState(int problemState) {
        for (CheckProblemType type : values()) {
            if (type.mProblemState == problemState) {
                return type;
            }
        }
        return TOTAL;
    }

    public static String parseTypeNameByProblemState(int problemState) {
        CheckProblemType type = parseTypeByProblemState(problemState);
        // TOTAL has no label here, so state 0 and any unknown state, such as 9, both give an empty
        // string.
        return type == TOTAL ? "" : type.mProblemStateName;
    }

    public static int parseColorByProblemState(int problemState) {
        return parseTypeByProblemState(problemState).mStateColor;
    }
}
