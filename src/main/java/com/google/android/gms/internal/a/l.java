package com.google.android.gms.internal.a;

/** What BaseStub keeps in its static field. */
public interface l {
}
