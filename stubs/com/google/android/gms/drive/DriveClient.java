/*
 * Stand-in for the Google Drive client (Google Drive is a service this project doesn't rebuild).
 * newOpenFileActivityIntentSender(options) gives the IntentSender of Drive's file picker, which
 * belongs to Google Play services and isn't rebuilt: the picker answers with the extra
 * "response_drive_id".
 */
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DriveClient {
    public static final String ACTION_OPEN_FILE = "com.google.android.gms.drive.OPEN_FILE";

    private final Context context;

    public DriveClient(Context context) {
        this.context = context;
    }

    public Task<IntentSender> newOpenFileActivityIntentSender(OpenFileActivityOptions options) {
        Intent picker = new Intent(ACTION_OPEN_FILE)
                .putExtra(options.filter.field, options.filter.value)
                .putExtra(Intent.EXTRA_TITLE, options.title);
        // Always succeeds at once here; the library's task comes from Play services and can fail.
        return Tasks.forResult(PendingIntent.getActivity(context, 0, picker, 0).getIntentSender());
    }
}
