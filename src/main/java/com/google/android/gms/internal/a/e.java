/*
 * Connects to the auth proxy service through the Play services client base class and turns the
 * connected binder into an IAuthService. It also reports whether sign-in is needed, judged from
 * the account and scopes in the client settings. The extras bundle is created once in the
 * constructor and handed to every service request.
 */
package com.google.android.gms.internal.a;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.AuthProxyOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class e extends GmsClient {
    private final Bundle extras;

    public e(Context context, Looper looper, ClientSettings settings, AuthProxyOptions authOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 16, settings, connectionCallbacks, connectionFailedListener);
        // Only a null AuthProxyOptions is accepted; any non-null value throws NoSuchMethodError
        // before the extras exist, so no client is ever built with options.
        if (authOptions != null) {
            throw new NoSuchMethodError();
        }
        this.extras = new Bundle();
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        IAuthService service;
        if (iBinder == null) {
            service = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
            // A same-process binder yields the local IAuthService, and a remote one is wrapped in
            // AuthServiceProxy; a null binder gives null.
            service = queryLocalInterface instanceof IAuthService ? (IAuthService) queryLocalInterface : new AuthServiceProxy(iBinder);
        }
        return service;
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final boolean requiresSignIn() {
        ClientSettings settings = getClientSettings();
        // Sign-in is required only when the settings name an account and grant at least one scope
        // for the proxy API; an empty account name or no scopes gives false.
        return !TextUtils.isEmpty(settings.getAccountName()) && !settings.getApplicableScopes(Auth.PROXY_API).isEmpty();
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        // Returns the same Bundle instance every time, so anything put into it is shared by later
        // requests.
        return this.extras;
    }
}
