/*
 * Connects to the credentials service through the Play services client base class, which is given
 * the service descriptor, start action and minimum version it needs. Once the binder connects,
 * createServiceInterface wraps it as an ICredentialsService. The credentials options held by this
 * client are sent as the extra arguments of each service request.
 */
package com.google.android.gms.internal.a;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class b extends GmsClient {
    /**
     * May be null; it is read only when the service request extras are built.
     */
    private final Auth.AuthCredentialsOptions options;

    public b(Context context, Looper looper, ClientSettings settings, Auth.AuthCredentialsOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 68, settings, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        ICredentialsService service;
        if (iBinder == null) {
            service = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
            // A binder in the same process already yields the local ICredentialsService, while a
            // remote binder is wrapped in CredentialsServiceProxy; a null binder gives null.
            service = queryLocalInterface instanceof ICredentialsService ? (ICredentialsService) queryLocalInterface : new CredentialsServiceProxy(iBinder);
        }
        return service;
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        // Without options an empty Bundle is sent, so the request always carries non-null extras.
        return this.options == null ? new Bundle() : this.options.toBundle();
    }
}
