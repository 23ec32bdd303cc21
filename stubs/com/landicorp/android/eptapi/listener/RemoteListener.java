// Stand-in for the Landi POS terminal SDK (not served by any registry). A listener for one event of the
// terminal service; the service is not on this machine, so no event ever reaches it.
package com.landicorp.android.eptapi.listener;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.PausableHandler;

public abstract class RemoteListener {
    private PausableHandler handler;
    private String packageName;

    public RemoteListener() {
    }

    public RemoteListener(PausableHandler handler) {
        this.handler = handler;
    }

    public abstract int getEventId();

    protected abstract void onListened(Parcel reply);

    public void onDetached() {
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
