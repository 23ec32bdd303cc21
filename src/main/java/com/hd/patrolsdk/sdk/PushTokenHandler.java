/*
 * Remembers the latest phone vendor and push token in static fields and later forwards that token
 * to the Hyphenate chat client. keepPushToken only records the pair; sendPushToken does nothing
 * until a pair has been kept, so keepPushToken must be called first.
 */
package com.hd.patrolsdk.sdk;

import com.hyphenate.chat.EMClient;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;

public class PushTokenHandler {

    private static String sPushToken;
    private static PatrolSDK.Phone_TYPE sPhone_type;

    public static void keepPushToken(PatrolSDK.Phone_TYPE phoneType, String pushToken){
        // Both values are required: if either one is null, the previously kept pair stays
        // unchanged.
        if(pushToken != null && phoneType!=null ){
            sPhone_type = phoneType;
            sPushToken = pushToken;
        }
    }
    /**
     * Can be called repeatedly; each call sends the same kept token again.
     */
    public static  void  sendPushToken(){
        if(sPushToken!=null && sPhone_type!=null){
            // Huawei tokens go directly through EMClient, while the other vendors go through
            // EMPushHelper with the matching EMPushType.
            if (sPhone_type == PatrolSDK.Phone_TYPE.huawei) {
                EMClient.getInstance().sendHMSPushTokenToServer(sPushToken);
            } else if ( sPhone_type== PatrolSDK.Phone_TYPE.xiaomi) {
                EMPushHelper.getInstance().onReceiveToken(EMPushType.MIPUSH, sPushToken);
            } else if ( sPhone_type == PatrolSDK.Phone_TYPE.oppo) {
                EMPushHelper.getInstance().onReceiveToken(EMPushType.OPPOPUSH, sPushToken);
            } else if ( sPhone_type == PatrolSDK.Phone_TYPE.meizu) {
                EMPushHelper.getInstance().onReceiveToken(EMPushType.MEIZUPUSH, sPushToken);
            } else if ( sPhone_type == PatrolSDK.Phone_TYPE.vivo) {
                EMPushHelper.getInstance().onReceiveToken(EMPushType.VIVOPUSH, sPushToken);
            }
        }
    }
}
