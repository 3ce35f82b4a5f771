/*
 * File helpers built on one buffered copy loop. readPrivateFile and readFileBytes read a whole
 * file into memory, and the writers replace a file's contents. copyFile and copyStreamToFile go
 * through a side file, and deserialize turns serialized bytes back into an object for its caller
 * to cast.
 */
package ru.midadex.secretcards.utilities;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;

/**
 * Reads and writes the app's private files and the files it exports and imports.
 */
public class FileUtils {

    public static byte[] readPrivateFile(String name, Context context) throws IOException {
        // openFileInput throws FileNotFoundException when the private file doesn't exist.
        try (InputStream in = context.openFileInput(name)) {
            return readStream(in);
        }
    }

    public static void writePrivateFile(String name, byte[] data, Context context) throws IOException {
        // MODE_PRIVATE truncates, so the file holds only data afterward.
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(data);
        }
    }

    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        }
    }

    public static byte[] readFileBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            copyStreamToFile(in, target);
        }
    }

    public static void writeFileBytes(File file, byte[] data, Context context) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * Leaves the input stream open: its owner closes it. The target is replaced only by a whole
     * copy: a failed copy leaves it as it was.
     */
    public static void copyStreamToFile(InputStream in, File target) throws IOException {
        // The side file sits next to the target, so the rename stays within one folder; a failed
        // copy leaves the side file behind, and the next copy overwrites it.
        File part = new File(target.getPath() + ".part");
        try (OutputStream out = new FileOutputStream(part)) {
            copy(in, out);
        }
        if (!part.renameTo(target)) {
            throw new IOException("Can't replace " + target);
        }
    }

    private static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at end of stream, so a short read just loops again. A 20000-byte
        // file typically takes reads of 8192, 8192 and 3616 bytes, then -1.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
