/*
 * Stand-in for a base type of Google Play services' client library (not served by a registry
 * here), under the name that com.google.android.gms.internal.a uses: plain, with only the members
 * called.
 */
package com.google.android.gms.common.internal;

import java.util.Set;

/** A client's settings: the account and the scopes it asks for. */
public class f {
    private final String accountName;
    private final Set<String> scopes;

    public f(String accountName, Set<String> scopes) {
        this.accountName = accountName;
        this.scopes = scopes;
    }

    public String a() {
        return accountName;
    }

    /** The scopes asked for the API of that name. */
    public Set<String> a(String api) {
        return scopes;
    }
}
