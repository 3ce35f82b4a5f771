/*
 * Stand-in for a Google Drive file (Google Drive is a service this project doesn't rebuild): a file
 * in the local folder that stands for the Drive.
 */
package com.google.android.gms.drive;

import java.io.File;

/**
 * The library's DriveFile is an interface, not a class.
 */
public class DriveFile {
    /** Drive's mode for opening a file's contents to read them. */
    public static final int MODE_READ_ONLY = 268435456;

    final File file;

    DriveFile(File file) {
        this.file = file;
    }
}
