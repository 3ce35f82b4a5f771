/*
 * Stand-in for a base type of Google Play services' client library (not served by a registry
 * here), under the name that com.google.android.gms.internal.a uses: plain, with only the members
 * called.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.d;

/** A client of a Google Play services binder service. */
public abstract class m {
    private final f settings;

    protected m(Context context, Looper looper, int serviceId, f settings, d.b connectionCallbacks, d.c connectionFailedListener) {
        this.settings = settings;
    }

    /** The service interface over the binder. */
    protected abstract IInterface a(IBinder binder);

    /** The service's interface descriptor. */
    protected abstract String b();

    /** The action that starts the service. */
    protected abstract String d_();

    /** The least Google Play services version the client needs. */
    public abstract int f();

    /** Whether the client needs a signed-in account. */
    public boolean j() {
        return false;
    }

    /** The extras handed to the service. */
    protected Bundle x() {
        return new Bundle();
    }

    protected final f C() {
        return settings;
    }
}
