/*
 * Stand-in for a type of Google Play services' client library, under its own name: the served
 * play-services-base and play-services-auth would bring Google sign-in's own classes, which the
 * sign-in stand-in here takes the place of. Plain, with only the members that
 * com.google.android.gms.internal.a calls.
 */
package com.google.android.gms.auth.api;

import android.os.Bundle;

/** The sign-in APIs: the auth proxy API's name, and the options of the credentials API. */
public final class Auth {
    /**
     * A plain String here; the library's Auth.PROXY_API is an Api<AuthProxyOptions> object.
     */
    public static final String PROXY_API = "auth.api.proxy";

    private Auth() {
    }

    /** Options of the credentials API, handed to its service as a Bundle. */
    public static class AuthCredentialsOptions {
        private final Bundle options;

        public AuthCredentialsOptions(Bundle options) {
            this.options = options;
        }

        public Bundle toBundle() {
            return new Bundle(options);
        }
    }
}
