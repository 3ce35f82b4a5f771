/*
 * Stand-in for the Google Drive resource client (Google Drive is a service this project doesn't
 * rebuild). The Drive's files live in a local folder: the system property "drive.folder" names it,
 * by default "drive" under the app's files.
 */
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DriveResourceClient {
    private final File folder;

    public DriveResourceClient(Context context) {
        String setting = System.getProperty("drive.folder");
        folder = setting != null ? new File(setting) : new File(context.getFilesDir(), "drive");
        folder.mkdirs();
    }

    /** Opens a file's contents; the mode is Drive's, and the stand-in only reads. */
    public Task<DriveContents> openFile(DriveFile file, int mode) {
        try {
            // The task is already complete when returned, and a missing file fails it with
            // FileNotFoundException.
            return Tasks.forResult(new DriveContents(new FileInputStream(file.file)));
        } catch (IOException ex) {
            return Tasks.forException(ex);
        }
    }

    /** Closes contents that were opened without changing them. */
    public Task<Void> discardContents(DriveContents contents) {
        try {
            contents.in.close();
            return Tasks.forResult(null);
        } catch (IOException ex) {
            return Tasks.forException(ex);
        }
    }

    public List<DriveFile> listFiles() {
        List<DriveFile> files = new ArrayList<>();
        File[] entries = folder.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                files.add(new DriveFile(entry));
            }
        }
        return files;
    }

    /**
     * Deletes at once and throws IOException, where Drive's client returns a Task<Void> that
     * carries the failure.
     */
    public void delete(DriveFile file) throws IOException {
        if (!file.file.delete()) {
            throw new IOException("Cannot delete " + file.file);
        }
    }

    /**
     * Drive's client takes a folder, metadata and contents and returns a Task; here the bytes go
     * straight to a file named by the title, replacing any file of that name.
     */
    public DriveFile createFile(String title, byte[] data) throws IOException {
        File file = new File(folder, title);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return new DriveFile(file);
    }
}
