/*
 * Empty implementation of the proxy API interface, with no members.
 */
package com.google.android.gms.internal.a;

public final class h implements com.google.android.gms.auth.api.proxy.ProxyApi {}
