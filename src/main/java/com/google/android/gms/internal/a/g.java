package com.google.android.gms.internal.a;

import android.os.IBinder;

/** The proxy of the auth service over a remote binder. */
public final class g extends com.google.android.gms.internal.b.a implements f {
    g(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.internal.IAuthService");
    }
}
