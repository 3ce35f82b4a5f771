/*
 * Stand-in for a type of Google Play services' client library, under its own name: the served
 * play-services-base and play-services-auth would bring Google sign-in's own classes, which the
 * sign-in stand-in here takes the place of. Plain, with only the members that
 * com.google.android.gms.internal.a calls.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/** A client of a Google Play services binder service. */
public abstract class GmsClient {
    private final ClientSettings settings;

    protected GmsClient(Context context, Looper looper, int serviceId, ClientSettings settings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Keeps only the settings; the context, looper, service id and callbacks are dropped and
        // nothing binds, where the library's client binds to the Play services service when it
        // connects.
        this.settings = settings;
    }

    /** The service interface over the binder. */
    protected abstract IInterface createServiceInterface(IBinder binder);

    /** The service's interface descriptor. */
    protected abstract String getServiceDescriptor();

    /** The action that starts the service. */
    protected abstract String getStartServiceAction();

    /** The least Google Play services version the client needs. */
    public abstract int getMinApkVersion();

    /** Whether the client needs a signed-in account. */
    public boolean requiresSignIn() {
        return false;
    }

    /** The extras handed to the service. */
    protected Bundle getGetServiceRequestExtraArgs() {
        return new Bundle();
    }

    protected final ClientSettings getClientSettings() {
        return settings;
    }
}
