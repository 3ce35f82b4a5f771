/*
 * Checked, with one fixed message, so callers of build must catch or declare it.
 */
package ru.midadex.secretcards.androidfilechooser;

/**
 * Thrown by FileChooser.Builder.build when external storage isn't mounted.
 */
public class ExternalStorageNotAvailableException extends Exception {
    public ExternalStorageNotAvailableException() {
        super("External storage is not available");
    }
}
