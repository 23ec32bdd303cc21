/*
 * Works like the instruction helper, but wraps the amount from getServiceOrderDealAmount in a
 * QueryPaidService under TYPE_PAIDSERVICE.
 */
package com.hd.patrolsdk.sdk.query;

import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.logger.BHLog;

public class PaidServiceQueryHelper extends QueryHelper {

    @Override
    public CommonQueryResult query() {
        int paidService = DefaultDataManager.getsInstance().getServiceOrderDealAmount();

        return new QueryPaidService(true, paidService);
    }

    @Override
    public void registerCallBack(CommonCallback callback) {
        // Null is ignored, and a later registration replaces the earlier one for this type.
        if (callback == null) {
            return;
        }
        callbackMap.put(CommonQueryType.TYPE_PAIDSERVICE, callback);
    }

    @Override
    public void notifyCommonCallBack() {
        // The query runs only when a callback exists, and its result is logged and then delivered
        // on the caller's thread.
        CommonCallback callback = getCommonCallBack(CommonQueryType.TYPE_PAIDSERVICE);
        if (callback == null) {
            return;
        }
        QueryPaidService paidService = (QueryPaidService) query();
        if (paidService != null) {

            BHLog.d("PatrolSDK","queryInstruction:"+paidService.taskCount);
        }
        callback.queryResult(CommonQueryType.TYPE_PAIDSERVICE, paidService);
    }
}
