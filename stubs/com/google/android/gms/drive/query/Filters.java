/*
 * Stand-in for Google Drive's query filters (Google Drive is a service this project doesn't
 * rebuild): eq(field, value) keeps the files whose field equals value.
 */
package com.google.android.gms.drive.query;

public final class Filters {
    private Filters() {
    }

    /**
     * Drive's eq takes a SearchableField and a typed value; this one takes two strings.
     */
    public static Filter eq(String field, String value) {
        return new Filter(field, value);
    }
}
