/*
 * Stand-in for a base type of Google Play services' client library (not served by a registry
 * here), under the name that com.google.android.gms.internal.a uses: plain, with only the members
 * called.
 */
package com.google.android.gms.common.api;

/** An API client, with its connection callbacks (b) and its connection failure listener (c). */
public abstract class d {
    public interface b {
    }

    public interface c {
    }
}
