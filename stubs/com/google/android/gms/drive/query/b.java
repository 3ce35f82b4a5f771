/*
 * Stand-in for a Google Drive query filter, under the names the app calls (Google Drive is a
 * service this project doesn't rebuild): a(field, value) keeps the files whose field equals value.
 */
package com.google.android.gms.drive.query;

public final class b {
    public final String field;
    public final String value;

    private b(String field, String value) {
        this.field = field;
        this.value = value;
    }

    public static b a(String field, String value) {
        return new b(field, value);
    }
}
