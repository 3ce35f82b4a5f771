/*
 * Wraps a remote binder as IAuthService; BaseProxy writes this descriptor as the interface token
 * of the parcels it starts.
 */
package com.google.android.gms.internal.a;

import android.os.IBinder;

import com.google.android.gms.internal.b.BaseProxy;

/** The proxy of the auth service over a remote binder. */
public final class AuthServiceProxy extends BaseProxy implements IAuthService {
    AuthServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.internal.IAuthService");
    }
}
