/*
 * Reads a count from DefaultDataManager's task-number bean, wraps it in a QueryInstruction, and
 * hands it to the callback registered under TYPE_INSTRUCTION.
 */
package com.hd.patrolsdk.sdk.query;

import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.logger.BHLog;

public class InstructionQueryHelper extends QueryHelper {

    @Override
    public CommonQueryResult query() {

        // A null bean gives a count of 0 instead of throwing.
        int instructionNumber=DefaultDataManager.getsInstance().getTaskNumberBean()==null?
                0: DefaultDataManager.getsInstance().getTaskNumberBean().get$2();

        return new QueryInstruction(true, instructionNumber);
    }

    @Override
    public void registerCallBack(CommonCallback callback) {
        // A null callback is ignored, so any earlier one stays; a new one replaces the previous
        // one, because the map holds one callback per type.
        if (callback == null) {
            return;
        }
        callbackMap.put(CommonQueryType.TYPE_INSTRUCTION, callback);
    }

    @Override
    public void notifyCommonCallBack() {
        // Nothing is queried unless a callback is registered for this type.
        CommonCallback callback = getCommonCallBack(CommonQueryType.TYPE_INSTRUCTION);
        if (callback == null) {
            return;
        }
        QueryInstruction instructionQuery = (QueryInstruction) query();
        if (instructionQuery != null) {

            BHLog.d("PatrolSDK","queryInstruction:"+instructionQuery.taskCount);
        }
        callback.queryResult(CommonQueryType.TYPE_INSTRUCTION, instructionQuery);
    }
}
