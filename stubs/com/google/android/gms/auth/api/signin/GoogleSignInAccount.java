/*
 * Stand-in for Google sign-in's account (Google sign-in is a service this project doesn't
 * rebuild): the e-mail of the signed-in user, carried in the sign-in screen's result intent.
 */
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

public class GoogleSignInAccount implements Parcelable {
    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString());
        }

        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    final String email;

    /**
     * Public here; the library's account has no public constructor and gives its e-mail through
     * getEmail().
     */
    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(email);
    }
}
