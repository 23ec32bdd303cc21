/*
 * Factory and shared callback registry for the three query kinds. getHelper returns a new helper
 * on every call, but the static map keyed by query type is shared by all helpers, so a callback
 * registered through one instance is found by another.
 */
package com.hd.patrolsdk.sdk.query;

import java.util.WeakHashMap;

public abstract class QueryHelper {

    protected static WeakHashMap<CommonQueryType, CommonCallback> callbackMap = new WeakHashMap<>();

    public static QueryHelper getHelper(CommonQueryType type) {
        if(CommonQueryType.TYPE_PATROLTASK==type){
            return new PatrolTaskQueryHelper();
        }else if(CommonQueryType.TYPE_INSTRUCTION==type){
            return new InstructionQueryHelper();
        }else if(CommonQueryType.TYPE_PAIDSERVICE==type){
            return new PaidServiceQueryHelper();
        }
        return null;
    }

    public abstract CommonQueryResult query();


    CommonCallback getCommonCallBack(CommonQueryType type) {
        return callbackMap.get(type);
    }

    public abstract void registerCallBack(CommonCallback callback);

    public abstract void notifyCommonCallBack();
}
