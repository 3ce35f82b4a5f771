/*
 * Stand-in for a Google Drive file's contents (Google Drive is a service this project doesn't
 * rebuild): getInputStream() is the stream to read them.
 */
package com.google.android.gms.drive;

import java.io.InputStream;

/**
 * An interface in the library, a class here.
 */
public class DriveContents {
    final InputStream in;

    DriveContents(InputStream in) {
        this.in = in;
    }

    public InputStream getInputStream() {
        return in;
    }
}
