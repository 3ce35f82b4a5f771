/*
 * Stand-in for a base type of Google Play services' client library (not served by a registry
 * here), under the name that com.google.android.gms.internal.a uses: plain, with only the members
 * called.
 */
package com.google.android.gms.auth.api.a_2;

import android.os.Bundle;

/** Options of the credentials API, handed to its service as a Bundle. */
public class a {
    private final Bundle options;

    public a(Bundle options) {
        this.options = options;
    }

    public Bundle a() {
        return new Bundle(options);
    }
}
