// Stand-in for the Landi POS terminal SDK (not served by any registry). The terminal service is not on this
// machine: a request with a reply answers with a "service unavailable" status, the other requests throw
// RequestException. Installed listeners are kept per package and event id, and detached on uninstall.
package com.landicorp.android.eptapi.service;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MasterController {
    private static final int ERROR_SERVICE_UNAVAILABLE = 0xFFFF;
    private static final String DEFAULT_APP_NAME = "default";
    private static final MasterController INSTANCE = new MasterController();

    private final Map<String, Map<Integer, RemoteListener>> listeners = new ConcurrentHashMap<>();

    public static MasterController getInstance() {
        return INSTANCE;
    }

    public String getDefaultAppName() {
        return DEFAULT_APP_NAME;
    }

    public void installListener(String packageName, RemoteListener listener) {
        Map<Integer, RemoteListener> map = listeners.get(packageName);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            listeners.put(packageName, map);
        }
        map.put(listener.getEventId(), listener);
    }

    public void uninstallListener(String packageName, int eventId) {
        Map<Integer, RemoteListener> map = listeners.get(packageName);
        RemoteListener listener = map == null ? null : map.remove(eventId);
        if (listener != null) {
            listener.onDetached();
        }
    }

    /**
     * Both functionCode and data go unread here, so every request of this form answers the same
     * unavailable status.
     */
    public void request(String packageName, int functionCode, Parcel data, Parcel reply) throws RequestException {
        reply.writeInt(ERROR_SERVICE_UNAVAILABLE);
        reply.setDataPosition(0);
    }

    public void request(String packageName, int functionCode, Parcel data) throws RequestException {
        throw unavailable(functionCode);
    }

    public void request(String packageName, int functionCode, Parcel data, RemoteListener listener) throws RequestException {
        throw unavailable(functionCode);
    }

    private static RequestException unavailable(int functionCode) {
        return new RequestException("service unavailable: " + RequestCode.getDescription(functionCode));
    }
}
