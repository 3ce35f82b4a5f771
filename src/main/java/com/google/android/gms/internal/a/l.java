package com.google.android.gms.internal.a;

/** What j keeps in its static field. */
public interface l {
}
