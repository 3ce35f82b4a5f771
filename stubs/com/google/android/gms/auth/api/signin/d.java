/*
 * Stand-in for the Google sign-in client, under the name the app calls (Google sign-in is a
 * service this project doesn't rebuild): a() is the intent of the sign-in screen, which belongs to
 * Google Play services; b() signs out and forgets the kept account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class d {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final SharedPreferences store;

    public d(Context context) {
        store = a.store(context);
    }

    public Intent a() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> b() {
        store.edit().remove(a.KEPT_EMAIL).apply();
        return Tasks.forResult(null);
    }
}
