/*
 * Stand-in for a type of Google Play services' client library, under its own name: the served
 * play-services-base and play-services-auth would bring Google sign-in's own classes, which the
 * sign-in stand-in here takes the place of. Plain, with only the members that
 * com.google.android.gms.internal.a calls.
 */
package com.google.android.gms.common.internal;

import java.util.Set;

/** A client's settings: the account and the scopes it asks for. */
public class ClientSettings {
    private final String accountName;
    private final Set<String> scopes;

    public ClientSettings(String accountName, Set<String> scopes) {
        this.accountName = accountName;
        this.scopes = scopes;
    }

    public String getAccountName() {
        return accountName;
    }

    /** The scopes asked for the API of that name. */
    public Set<String> getApplicableScopes(String api) {
        // Ignores api and gives every scope; the library takes an Api object and adds that API's
        // own scopes.
        return scopes;
    }
}
