/*
 * Stand-in for a base type of Google Play services' client library (not served by a registry
 * here), under the name that com.google.android.gms.internal.a uses: plain, with only the members
 * called.
 */
package com.google.android.gms.auth.api.a;

/** The auth proxy API. */
public interface a {
}
