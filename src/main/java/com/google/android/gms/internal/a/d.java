package com.google.android.gms.internal.a;

import android.os.IBinder;

/** The proxy of the credentials service over a remote binder. */
public final class d extends com.google.android.gms.internal.b.a implements c {
    d(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
    }
}
