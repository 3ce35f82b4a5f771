/*
 * Stand-in for Google Drive's searchable fields, under the names the app calls (Google Drive is a
 * service this project doesn't rebuild): b is the MIME type.
 */
package com.google.android.gms.drive.query;

public final class d {
    public static final String b = "mimeType";

    private d() {
    }
}
