/*
 * Stand-in for Google sign-in's entry point, under the name the app calls (Google sign-in is a
 * service this project doesn't rebuild). a(Intent) reads the sign-in screen's result.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class a {
    /** The result intent's key for the account. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private a() {
    }

    /** A successful task of the account the result intent carries; a failed one without it. */
    public static Task<GoogleSignInAccount> a(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getParcelableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return Tasks.forException(new IllegalStateException("Sign-in failed"));
        }
        return Tasks.forResult(account);
    }
}
