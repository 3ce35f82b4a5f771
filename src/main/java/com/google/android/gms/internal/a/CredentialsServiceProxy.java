/*
 * Wraps a remote binder as ICredentialsService; BaseProxy writes this descriptor as the interface
 * token of each parcel it starts.
 */
package com.google.android.gms.internal.a;

import android.os.IBinder;

import com.google.android.gms.internal.b.BaseProxy;

/** The proxy of the credentials service over a remote binder. */
public final class CredentialsServiceProxy extends BaseProxy implements ICredentialsService {
    CredentialsServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
    }
}
