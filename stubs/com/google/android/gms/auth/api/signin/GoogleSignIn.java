/*
 * Stand-in for Google sign-in's entry point (Google sign-in is a service this project doesn't
 * rebuild). getSignedInAccountFromIntent reads the sign-in screen's result; the account is kept in
 * the stand-in's own SharedPreferences from sign-in until sign-out, across restarts.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The result intent's key for the account. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    static final String KEPT_EMAIL = "email";
    /** Sign-in's store of the app that made the client last. */
    private static SharedPreferences store;

    private GoogleSignIn() {
    }

    static SharedPreferences store(Context context) {
        return store = context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    /** A successful task of the account the result intent carries, which is kept; a failed one without it. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getParcelableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            // Fails with an IllegalStateException here; the library's failed task holds an
            // ApiException with the sign-in status.
            return Tasks.forException(new IllegalStateException("Sign-in failed"));
        }
        store.edit().putString(KEPT_EMAIL, account.email).apply();
        return Tasks.forResult(account);
    }

    /** The account kept since the last sign-in, or null after sign-out. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = store(context).getString(KEPT_EMAIL, null);
        // Only the e-mail is rebuilt here; the library keeps and returns the whole account.
        return email == null ? null : new GoogleSignInAccount(email);
    }
}
