/*
 * Formats the current moment, in the user's date and time formats for cards and in a fixed pattern
 * for file names.
 */
package ru.midadex.secretcards.utilities;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimestampUtils {

    /** The date and time of now in the user's format, for a card's created and modified dates. */
    public static String formatCurrentDateTime(Context context) {
        Date now = new Date();
        return DateFormat.getDateFormat(context).format(now) + " " + DateFormat.getTimeFormat(context).format(now);
    }

    /** A timestamp for the names of exported files. */
    public static String formatTimestampForFilename() {
        // Locale.US keeps the digits ASCII, and the fixed-width fields sort in time order.
        return new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.US).format(new Date());
    }
}
