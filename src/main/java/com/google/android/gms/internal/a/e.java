package com.google.android.gms.internal.a;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.common.internal.m;

public final class e extends m {
    private final Bundle e;

    public e(Context context, Looper looper, com.google.android.gms.common.internal.f settings, com.google.android.gms.auth.api.f authOptions, com.google.android.gms.common.api.d.b connectionCallbacks, com.google.android.gms.common.api.d.c connectionFailedListener) {
        super(context, looper, 16, settings, connectionCallbacks, connectionFailedListener);
        if (authOptions != null) {
            throw new NoSuchMethodError();
        }
        this.e = new Bundle();
    }

    @Override
    protected final IInterface a(IBinder iBinder) {
        com.google.android.gms.internal.a.f service;
        if (iBinder == null) {
            service = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
            service = queryLocalInterface instanceof com.google.android.gms.internal.a.f ? (com.google.android.gms.internal.a.f) queryLocalInterface : new com.google.android.gms.internal.a.g(iBinder);
        }
        return service;
    }

    @Override
    protected final String b() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    protected final String d_() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public final int f() {
        return 12451000;
    }

    @Override
    public final boolean j() {
        com.google.android.gms.common.internal.f settings = C();
        return (TextUtils.isEmpty(settings.a()) || settings.a(com.google.android.gms.auth.api.d.a).isEmpty()) ? false : true;
    }

    @Override
    protected final Bundle x() {
        return this.e;
    }
}
