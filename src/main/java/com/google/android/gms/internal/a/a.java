/*
 * Empty implementation of the credentials API interface, with no members.
 */
package com.google.android.gms.internal.a;

public final class a implements com.google.android.gms.auth.api.credentials.CredentialsApi {}
