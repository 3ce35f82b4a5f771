package com.google.android.gms.internal.a;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.m;

public final class b extends m {
    private final com.google.android.gms.auth.api.a_2.a e;

    public b(Context context, Looper looper, com.google.android.gms.common.internal.f settings, com.google.android.gms.auth.api.a_2.a options, com.google.android.gms.common.api.d.b connectionCallbacks, com.google.android.gms.common.api.d.c connectionFailedListener) {
        super(context, looper, 68, settings, connectionCallbacks, connectionFailedListener);
        this.e = options;
    }

    @Override
    protected final IInterface a(IBinder iBinder) {
        com.google.android.gms.internal.a.c service;
        if (iBinder == null) {
            service = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
            service = queryLocalInterface instanceof com.google.android.gms.internal.a.c ? (com.google.android.gms.internal.a.c) queryLocalInterface : new com.google.android.gms.internal.a.d(iBinder);
        }
        return service;
    }

    @Override
    protected final String b() {
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    protected final String d_() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }

    @Override
    public final int f() {
        return 12451000;
    }

    @Override
    protected final Bundle x() {
        return this.e == null ? new Bundle() : this.e.a();
    }
}
