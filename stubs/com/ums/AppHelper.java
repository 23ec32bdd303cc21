// Stand-in for the UMS (China UnionPay merchant services) POS terminal's AppHelper (not served by Maven Central). The
// terminal's payment app is not on this machine: a transaction is never started (so no payment result arrives and an
// order stays unpaid) and a print answers with a failure.
package com.ums;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AppHelper {
    private static final String[] RESULT_KEYS = {"appName", "transId", "resultCode", "resultMsg", "transData"};

    /**
     * Empty here, so the terminal's payment app never opens and no result comes back.
     */
    public static void callTrans(Activity activity, String appName, String transId, JSONObject transData) {
    }

    /** The terminal's answer, read from the result Intent's extras. */
    public static Map<String, String> filterTransResult(Intent data) {
        Map<String, String> result = new HashMap<>();
        Bundle extras = data == null ? null : data.getExtras();
        for (String key : RESULT_KEYS) {
            result.put(key, extras == null ? null : extras.getString(key));
        }
        return result;
    }

    /**
     * Always this fixed failure here.
     */
    public static String callSyncPrint(Activity activity, String filePath) {
        return "{\"resultCode\":\"-1\",\"resultMsg\":\"no UMS terminal on this device\"}";
    }
}
