package com.google.android.gms.internal.a;

import android.os.IInterface;

/** The auth service, com.google.android.gms.auth.api.internal.IAuthService. */
public interface IAuthService extends IInterface {
}
