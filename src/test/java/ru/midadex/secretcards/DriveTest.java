/*
 * Exercises the Google Drive screen: signing in through a faked Google answer, exporting the cards
 * file, importing it back through a picked DriveId, reacting to a missing network or a failed
 * sign-in, and the daily auto-export alarm. openDrive opens DriveActivity from the list's menu,
 * logIn feeds the sign-in result back in, and exportInANewProcess replays the alarm's service with
 * its static state cleared. Exported files are counted and read back from the "drive" folder under
 * the files dir.
 */
package ru.midadex.secretcards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.midadex.secretcards.AppDriver.*;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.drive.DriveId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import ru.midadex.secretcards.utilities.DriveService;
import ru.midadex.secretcardsplus.free.R;

@RunWith(RobolectricTestRunner.class)
public class DriveTest {

    /**
     * The menu only starts an intent, so the activity is built from that intent and set up by
     * hand, and idle lets its start-up work finish before it is returned.
     */
    static ActivityController<DriveActivity> openDrive(ScrollingActivity list) {
        shadowOf(list).clickMenuItem(R.id.google_drive);
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<DriveActivity> drive = Robolectric.buildActivity(DriveActivity.class, intent).setup();
        idle();
        return drive;
    }

    /** Logs in; the sign-in screen is Google's, and answers with the account or without one. */
    static DriveActivity logIn(ActivityController<DriveActivity> drive, boolean withAccount) {
        DriveActivity screen = drive.get();
        click(screen.getWindow(), "Log in");
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent answer = new Intent();
        if (withAccount) {
            answer.putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("me@example.com"));
        }
        // The sign-in screen covers DriveActivity, so the result is delivered between pause and
        // resume, as on a device; without an account, the answer carries no EXTRA_ACCOUNT extra.
        drive.pause();
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, answer);
        drive.resume();
        idle();
        return screen;
    }

    static File[] driveFiles(Context context) {
        return new File(context.getFilesDir(), "drive").listFiles();
    }

    /** Runs the alarm's DriveService in a new process, where only stored data is left; the Drive's files after it. */
    static int exportInANewProcess(Context context, Intent start) {
        // Old files are removed first, so the returned count holds only what this one run
        // exported.
        for (File file : driveFiles(context)) {
            file.delete();
        }
        // Clearing these statics leaves the service with what a fresh process would have: only
        // what was stored on disk.
        DriveService.mSignedInAccount = null;
        DriveService.driveResourceClient = null;
        SecureActivity.appContext = null;
        Robolectric.buildService(DriveService.class, start).create().startCommand(0, 1);
        return driveFiles(context).length;
    }

    @Test
    public void anExportToDriveIsImportedBackIntoTheCards() throws Exception {
        ScrollingActivity list = addCard(unlock(KEY), "Bank", "PIN 1234");
        DriveActivity screen = logIn(openDrive(list), true);
        assertTrue(shows(screen, "Logged in"));
        click(screen.getWindow(), "Export");
        assertEquals("The encrypted file is exported to Google Drive", ShadowToast.getTextOfLatestToast());
        File backup = driveFiles(list)[0];
        // The exported file must match the local cards file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(list.getFilesDir(), "cards").toPath()), Files.readAllBytes(backup.toPath()));

        list = unlock(KEY);
        pickFromPopup(cardView(list, 1).findViewById(R.id.menu_button_showpopup), R.id.delete);
        screen = logIn(openDrive(list), true);
        click(screen.getWindow(), "Import");
        // Import opens a picker through an intent sender with request code 1, and the picker's
        // answer comes back on that same code, carrying the backup's DriveId.
        assertEquals(1, shadowOf(screen).getLastIntentSenderRequest().requestCode);
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("response_drive_id", new DriveId(backup)));
        idle();
        ScrollingActivity imported = follow(screen, ScrollingActivity.class);
        assertTrue(shows(imported, "The encrypted file is imported. Enter its key"));
        enterKey(KEY);
        assertEquals("Bank", ScrollingActivity.cards.get(1).getTitle());
    }

    @Test
    public void aFailedSignInSaysSoAndClosesAndNoNetworkIsToldOf() {
        ScrollingActivity list = unlock(KEY);
        // A null active network reports no connection; the screen must say so and keep export
        // turned off.
        shadowOf(list.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<DriveActivity> drive = openDrive(list);
        assertTrue(shows(drive.get(), "No internet connection"));
        assertFalse(drive.get().findViewById(R.id.buttonExport).isEnabled());

        logIn(drive, false);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // A sign-in answered without an account shows a toast and closes the Drive screen.
        assertTrue(drive.get().isFinishing());
    }

    @Test
    public void theDailyAutoExportIsScheduledRunsTheExportAndStopsAtLogOut() {
        ScrollingActivity list = addCard(unlock(KEY), "Bank", "PIN 1234");
        DriveActivity screen = logIn(openDrive(list), true);
        screen.findViewById(R.id.autoExportSwitch).performClick();
        ShadowAlarmManager alarms = shadowOf(list.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Turning the switch on schedules a repeating alarm with a one-day interval.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        alarms.fireAlarm(alarm);
        Intent start = shadowOf(list.getApplication()).getNextStartedService();
        // Firing the alarm starts the service, and a run with only stored state exports exactly
        // one file.
        assertEquals(1, exportInANewProcess(list, start));

        DriveActivity.alarmManager = null; // the app is started again in a new process
        DriveActivity.exportPendingIntent = null;
        screen = openDrive(unlock(KEY)).get();
        click(screen.getWindow(), "Log out");
        // Logging out cancels the alarm and disables import, and a later run of the same start
        // intent exports nothing, so the sign-out was stored and not only kept in memory.
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(screen.findViewById(R.id.buttonImport).isEnabled());
        assertEquals(0, exportInANewProcess(list, start));
    }

    @Test
    public void theListSchedulesTheAutoExportAtStartWhenItIsOn() {
        // The auto-export flag is written straight into the preferences, and launching the list
        // alone must schedule the daily alarm.
        unlock(KEY).getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("google_drive_auto_export_check", true).commit();
        ScrollingActivity list = launch();
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(list.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().interval);
    }
}
