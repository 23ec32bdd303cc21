// Stand-in for the Landi POS terminal SDK (not served by any registry). Keeps the pending listeners of each
// package under ids handed out from 1 (0 means none saved).
package com.landicorp.android.eptapi.service;

import com.landicorp.android.eptapi.listener.RemoteListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ServiceVariable {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<String, Map<Integer, RemoteListener>> listeners = new ConcurrentHashMap<>();

    public static int saveListener(String packageName, RemoteListener listener) {
        Map<Integer, RemoteListener> map = listeners.get(packageName);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            listeners.put(packageName, map);
        }
        int id = nextId.getAndIncrement();
        map.put(id, listener);
        return id;
    }

    public static RemoteListener getListener(String packageName, int id) {
        Map<Integer, RemoteListener> map = listeners.get(packageName);
        return map == null ? null : map.get(id);
    }

    /** Removes the saved listener and answers its event id, or null when none was saved. */
    public static Integer removeListener(String packageName, int id) {
        Map<Integer, RemoteListener> map = listeners.get(packageName);
        RemoteListener listener = map == null ? null : map.remove(id);
        return listener == null ? null : listener.getEventId();
    }
}
