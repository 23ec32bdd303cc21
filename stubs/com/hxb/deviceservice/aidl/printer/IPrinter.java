// Stand-in for the HXB POS device service's IPrinter AIDL interface (not served by Maven Central). The printer is a
// device service of HXB terminals: asInterface finds it only in this process, so nothing prints on this machine.
package com.hxb.deviceservice.aidl.printer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrinter extends IInterface {
    void addText(Bundle format, String text) throws RemoteException;

    void addImage(Bundle format, byte[] imageData) throws RemoteException;

    void feedLine(int lines) throws RemoteException;

    void startPrint(OnPrintListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IPrinter {
        private static final String DESCRIPTOR = "com.hxb.deviceservice.aidl.printer.IPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPrinter asInterface(IBinder binder) {
            // Finds only an object in this process; generated AIDL code wraps a remote binder in a
            // proxy, so here it gives null.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPrinter ? (IPrinter) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
