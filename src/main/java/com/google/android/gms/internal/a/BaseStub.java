/*
 * Base for Binder services served from this process. The constructor registers the object under
 * its descriptor, so a local caller's queryLocalInterface gets it back directly. onTransact checks
 * each call before handing it to dispatchTransaction, which subclasses override.
 */
package com.google.android.gms.internal.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseStub extends Binder implements IInterface {
    private static l a = null;

    protected BaseStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // codes above the last call transaction are system transactions handled by Binder itself
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Throws SecurityException when the caller's token isn't this descriptor, so
            // dispatchTransaction never sees a call meant for another interface.
            data.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        return handled || dispatchTransaction(code, data, reply, flags);
    }
}
