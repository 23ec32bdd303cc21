// Stand-in for the Landi POS terminal SDK's printer (not served by any registry). There is no terminal on
// this machine: login answers that no device service is present, logout has nothing to close.
package com.landicorp.android.eptapi;

import android.content.Context;

import com.landicorp.android.eptapi.exception.RequestException;

public class DeviceService {
    public static void login(Context context) throws RequestException {
        throw new RequestException("device service not present");
    }

    public static void logout() {
    }
}
