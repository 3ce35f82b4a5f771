package com.google.android.gms.internal.a;

import android.os.IInterface;

/** The credentials service, com.google.android.gms.auth.api.credentials.internal.ICredentialsService. */
public interface ICredentialsService extends IInterface {
}
