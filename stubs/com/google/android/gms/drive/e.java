/*
 * Stand-in for a Google Drive file's contents, under the name the app calls (Google Drive is a
 * service this project doesn't rebuild): b() is the stream to read them.
 */
package com.google.android.gms.drive;

import java.io.InputStream;

public class e {
    final InputStream in;

    e(InputStream in) {
        this.in = in;
    }

    public InputStream b() {
        return in;
    }
}
