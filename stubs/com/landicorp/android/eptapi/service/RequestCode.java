// Stand-in for the Landi POS terminal SDK (not served by any registry). Names a request by its function code.
package com.landicorp.android.eptapi.service;

public class RequestCode {
    public static String getDescription(int functionCode) {
        return "request 0x" + Integer.toHexString(functionCode);
    }
}
