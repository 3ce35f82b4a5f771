/*
 * Stand-in for a type of Google Play services' client library, under its own name: the served
 * play-services-base and play-services-auth would bring Google sign-in's own classes, which the
 * sign-in stand-in here takes the place of. Plain, with only the members that
 * com.google.android.gms.internal.a calls.
 */
package com.google.android.gms.auth.api;

/** Options of the auth proxy API. */
public final class AuthProxyOptions {
}
