/*
 * Stand-in for a Google Drive file, under the name the app calls (Google Drive is a service this
 * project doesn't rebuild): a file in the local folder that stands for the Drive.
 */
package com.google.android.gms.drive;

import java.io.File;

public class f {
    final File file;

    f(File file) {
        this.file = file;
    }
}
