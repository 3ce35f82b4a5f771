/*
 * Stand-in for Google Drive's searchable fields (Google Drive is a service this project doesn't
 * rebuild), by the names that the files' metadata gives them.
 */
package com.google.android.gms.drive.query;

public final class SearchableField {
    /**
     * Drive's MIME_TYPE is a SearchableField object, not a plain string.
     */
    public static final String MIME_TYPE = "mimeType";

    private SearchableField() {
    }
}
