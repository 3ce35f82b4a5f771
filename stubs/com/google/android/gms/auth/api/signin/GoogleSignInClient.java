/*
 * Stand-in for the Google sign-in client (Google sign-in is a service this project doesn't
 * rebuild): getSignInIntent() is the intent of the sign-in screen, which belongs to Google Play
 * services; signOut() forgets the kept account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final SharedPreferences store;

    /**
     * Public and built from a context alone here; the library's client comes from
     * GoogleSignIn.getClient with sign-in options.
     */
    public GoogleSignInClient(Context context) {
        store = GoogleSignIn.store(context);
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        store.edit().remove(GoogleSignIn.KEPT_EMAIL).apply();
        return Tasks.forResult(null);
    }
}
