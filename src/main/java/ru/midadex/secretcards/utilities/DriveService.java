/*
 * Keeps the Drive session in static fields shared by the whole process. onSignedIn sets the
 * account and both Drive clients together, and isSignedIn restores them from the last sign-in when
 * they are empty. Each start of the service runs one export when signed in and then stops the
 * service. The static methods use SecureActivity.appContext, so it must be set before they run.
 */
package ru.midadex.secretcards.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveResourceClient;

import ru.midadex.secretcards.SecureActivity;

/**
 * Google Drive backup: the signed-in account and its Drive clients. The daily alarm starts this
 * service, which then exports the cards when signed in.
 */
public class DriveService extends Service {
    public static GoogleSignInAccount mSignedInAccount;
    public static DriveClient driveClient;
    public static DriveResourceClient driveResourceClient;

    /**
     * Makes a new client on each call.
     */
    public static GoogleSignInClient getSignInClient() {
        return new GoogleSignInClient(SecureActivity.appContext);
    }

    /** Takes back the account that Google sign-in keeps across restarts, until sign-out. */
    public static boolean isSignedIn() {
        if (mSignedInAccount == null) {
            GoogleSignInAccount kept = GoogleSignIn.getLastSignedInAccount(SecureActivity.appContext);
            if (kept != null) onSignedIn(kept);
        }
        return mSignedInAccount != null;
    }

    public static void onSignedIn(GoogleSignInAccount account) {
        mSignedInAccount = account;
        driveClient = new DriveClient(SecureActivity.appContext);
        driveResourceClient = new DriveResourceClient(SecureActivity.appContext);
    }

    /**
     * The export: the earlier backups on Drive go, and the current encrypted cards file is written
     * as the new one.
     */
    public static void deleteOldFiles() {
        try {
            // The cards file is read before anything is deleted, so a missing one fails here and
            // leaves Drive untouched.
            byte[] cards = FileUtils.readPrivateFile("cards", SecureActivity.appContext);
            for (DriveFile oldFile : driveResourceClient.listFiles()) {
                driveResourceClient.delete(oldFile);
            }
            // The new file name is "cards-" plus a yyyy-MM-dd-HHmmss stamp.
            driveResourceClient.createFile("cards-" + TimestampUtils.formatTimestampForFilename(), cards);
        } catch (Exception e) {
            // Failures are only logged; callers learn nothing of them.
            Log.d("Exception", e.toString());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SecureActivity.appContext = getApplicationContext(); // the alarm may start this alone in a new process
        if (isSignedIn()) {
            deleteOldFiles();
        }
        // stopSelf(startId) stops the service only when no newer start has come in, and
        // START_NOT_STICKY keeps the system from restarting it after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
