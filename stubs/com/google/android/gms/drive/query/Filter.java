/*
 * Stand-in for a Google Drive query filter (Google Drive is a service this project doesn't
 * rebuild): a field and the value it must equal, made by Filters.
 */
package com.google.android.gms.drive.query;

public final class Filter {
    public final String field;
    public final String value;

    Filter(String field, String value) {
        this.field = field;
        this.value = value;
    }
}
