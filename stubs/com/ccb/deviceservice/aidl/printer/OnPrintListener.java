// Stand-in for the CCB POS device service's printer OnPrintListener AIDL interface (not served by Maven Central).
package com.ccb.deviceservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnPrintListener extends IInterface {
    void onFinish() throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    /**
     * There is no onTransact here, so remote calls never reach these methods, unlike generated
     * AIDL.
     */
    abstract class Stub extends Binder implements OnPrintListener {
        private static final String DESCRIPTOR = "com.ccb.deviceservice.aidl.printer.OnPrintListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
