/*
 * Screen for signing in to Google Drive, exporting and importing the cards file, and switching a
 * daily automatic export on or off. Sign-in and the Drive file picker both come back through
 * onActivityResult, told apart by request codes 0 and 1. The picker's result completes the pending
 * task that openFilePicker created, and that task then drives readDriveFile. Static fields keep
 * the alarm manager, the pending intents and this instance reachable from other code. The switch
 * state is stored under google_drive_auto_export_check in the shared preferences.
 */
package ru.midadex.secretcards;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.util.Calendar;

import ru.midadex.secretcards.utilities.DriveService;
import ru.midadex.secretcards.utilities.FileUtils;
import ru.midadex.secretcards.utilities.NetworkUtils;
import ru.midadex.secretcardsplus.free.R;

public class DriveActivity extends SecureActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Static so that scheduleAutoExport, itself static, and onCheckedChanged share the same alarm
     * objects.
     */
    static AlarmManager alarmManager;
    static PendingIntent exportPendingIntent;
    static PendingIntent alarmCheckPendingIntent;
    public static Context driveContext;
    public static DriveActivity driveInstance;
    static TextView loadingView;
    Button exportButton;
    /**
     * Replaced by each openFilePicker call and completed in onActivityResult when request code 1
     * comes back.
     */
    private TaskCompletionSource<DriveId> driveIdPendingTask;
    Switch autoExportSwitch;
    GoogleSignInClient googleSignInClient;
    File cardsFile;
    Button importButton;
    /**
     * Raised once a Drive import has written the local cards file.
     */
    public static boolean importCompleted = false;
    Button logInButton;
    Button logOutButton;
    TextView statusView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drive_activity_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        driveContext = getApplicationContext();
        driveInstance = this;
        this.statusView = (TextView) findViewById(R.id.textViewStatus);
        this.logInButton = (Button) findViewById(R.id.buttonLogIn);
        this.logOutButton = (Button) findViewById(R.id.buttonLogOut);
        this.exportButton = (Button) findViewById(R.id.buttonExport);
        this.importButton = (Button) findViewById(R.id.buttonImport);
        this.autoExportSwitch = (Switch) findViewById(R.id.autoExportSwitch);
        loadingView = (TextView) findViewById(R.id.textViewLoading);
        // The listener is attached before setChecked, so restoring a stored true runs
        // onCheckedChanged and checks the alarm again.
        if (this.autoExportSwitch != null) {
            this.autoExportSwitch.setOnCheckedChangeListener(this);
            boolean autoExportChecked = prefs.getBoolean("google_drive_auto_export_check", false);
            this.autoExportSwitch.setChecked(autoExportChecked);
        }
        this.googleSignInClient = DriveService.getSignInClient();
    }

    protected void onResume() {
        super.onResume();
        NetworkUtils.showNoInternetSnackbar(this.statusView);
        // Buttons follow sign-in state: when signed in, everything except log-in is enabled; when
        // signed out, only log-in is enabled.
        if (DriveService.isSignedIn()) {
            this.statusView.setText(R.string.logged_in);
            this.logInButton.setEnabled(false);
            this.logOutButton.setEnabled(true);
            this.exportButton.setEnabled(true);
            this.importButton.setEnabled(true);
            this.autoExportSwitch.setEnabled(true);
            return;
        }
        this.logInButton.setEnabled(true);
        this.logOutButton.setEnabled(false);
        this.exportButton.setEnabled(false);
        this.importButton.setEnabled(false);
        this.autoExportSwitch.setEnabled(false);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SecureActivity.prefsEditor.putBoolean("google_drive_auto_export_check", true);
            // The broadcast PendingIntent that scheduleAutoExport creates serves only as a marker
            // that the daily alarm exists.
            Intent checkIntent = new Intent("check if alarm exists");
            // null means no alarm has been scheduled yet
            alarmCheckPendingIntent = PendingIntent.getBroadcast(SecureActivity.appContext, 0, checkIntent, PendingIntent.FLAG_NO_CREATE);
            if (alarmCheckPendingIntent == null) {
                // Scheduling happens only when the marker is absent, so turning the switch on
                // again does not schedule a second time.
                scheduleAutoExport();
            }
        } else {
            SecureActivity.prefsEditor.putBoolean("google_drive_auto_export_check", false);
            // the system's alarm may have been scheduled in an earlier process: take it back by the same intent
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            exportPendingIntent = PendingIntent.getService(SecureActivity.appContext, 0, new Intent(SecureActivity.appContext, DriveService.class), 0);
            alarmManager.cancel(exportPendingIntent);
            exportPendingIntent.cancel();
            alarmCheckPendingIntent.cancel();
        }
        // commit writes the preference synchronously, after either branch has put the new value.
        SecureActivity.prefsEditor.commit();
    }

    /**
     * Relies on SecureActivity.appContext and SecureActivity.instance being set, since the intents
     * and the alarm service both come from them.
     */
    public static void scheduleAutoExport() {
        Calendar calendar = Calendar.getInstance();
        Intent serviceIntent = new Intent(SecureActivity.appContext, DriveService.class);
        exportPendingIntent = PendingIntent.getService(SecureActivity.appContext, 0, serviceIntent, 0);
        alarmManager = (AlarmManager) SecureActivity.instance.getSystemService(Context.ALARM_SERVICE);
        // run the export service once a day, starting now
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, exportPendingIntent);
        Intent checkIntent = new Intent("check if alarm exists");
        // The marker is created after the alarm so that onCheckedChanged can later find it with
        // FLAG_NO_CREATE.
        alarmCheckPendingIntent = PendingIntent.getBroadcast(SecureActivity.appContext, 0, checkIntent, 0);
    }

    public void onClickLoginButton(View view) {
        if (!DriveService.isSignedIn()) {
            startSignIn();
        }
    }

    protected void startSignIn() {
        // Request code 0 sends the result to the sign-in branch of onActivityResult.
        startActivityForResult(this.googleSignInClient.getSignInIntent(), 0);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // sign-in result
            case 0:
                // A cancelled or failed sign-in shows a message and closes the screen.
                if (resultCode != RESULT_OK) {
                    Log.e("LOG", "Sign-in failed." + requestCode);
                    showMessage(getResources().getString(R.string.something_went_wrong));
                    finish();
                    return;
                }
                Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                if (getAccountTask.isSuccessful()) {
                    // The account is handed to DriveService for later Drive calls.
                    DriveService.onSignedIn(getAccountTask.getResult());
                    break;
                } else {
                    Log.e("LOG", "Sign-in failed.");
                    showMessage(getResources().getString(R.string.something_went_wrong));
                    finish();
                    break;
                }
            // file picker result
            case 1:
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen file's DriveId in the response_drive_id extra;
                    // setting it on the pending task runs importFromDrive's success listener.
                    DriveId driveId = (DriveId) data.getParcelableExtra("response_drive_id");
                    this.driveIdPendingTask.setResult(driveId);
                    break;
                }
                // Any picker result other than OK fails the pending task, which runs
                // importFromDrive's failure listener.
                this.driveIdPendingTask.setException(new RuntimeException("Unable to open file"));
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickLogoutButton(View view) {
        signOut();
    }

    /**
     * Unchecking the switch fires onCheckedChanged with false, which clears the auto-export
     * preference and cancels the alarm.
     */
    private void signOut() {
        DriveService.mSignedInAccount = null;
        this.googleSignInClient.signOut();
        this.statusView.setText(R.string.logged_out);
        this.logInButton.setEnabled(true);
        this.logOutButton.setEnabled(false);
        this.exportButton.setEnabled(false);
        this.importButton.setEnabled(false);
        this.autoExportSwitch.setChecked(false);
        this.autoExportSwitch.setEnabled(false);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void onClickExportButton(View view) {
        synchronized (this) {
            exportToDrive();
        }
    }

    public void onClickImportButton(View view) {
        importFromDrive();
    }

    /**
     * Calls DriveService.deleteOldFiles, then shows the exported message and closes the screen.
     */
    public void exportToDrive() {
        DriveService.deleteOldFiles();
        showMessage(getResources().getString(R.string.encrypted_file_exported_on_drive));
        finish();
    }

    private void importFromDrive() {
        // The task settles only after the picker returns; a picker that cannot be opened or a
        // cancelled pick both reach the failure listener.
        Task<DriveId> openTask = buildFileQuery();
        openTask.addOnSuccessListener(this, driveId -> readDriveFile(driveId.asDriveFile()))
                .addOnFailureListener(this, ex -> {
                    Log.e("LOG", "No file selected", ex);
                    showMessage(getString(R.string.failed_to_import));
                    finish();
                });
    }

    private void readDriveFile(DriveFile driveFile) {
        // continueWithTask runs once the file has opened; task.getResult() rethrows an open
        // failure, which ends in the failure listener below.
        DriveService.driveResourceClient.openFile(driveFile, DriveFile.MODE_READ_ONLY).continueWithTask(task -> {
            DriveContents driveContents = task.getResult();
            this.cardsFile = new File(getFilesDir(), "cards");
            // The local cards file is overwritten with the Drive contents before ScrollingActivity
            // is started to show them.
            FileUtils.copyStreamToFile(driveContents.getInputStream(), this.cardsFile);
            DriveActivity.importCompleted = true;
            startActivity(new Intent(this, ScrollingActivity.class));
            // The contents were opened read-only, so they are discarded rather than committed.
            return DriveService.driveResourceClient.discardContents(driveContents);
        }).addOnFailureListener(ex -> {
            Log.e("LOG", "Unable to read contents", ex);
            showMessage(getString(R.string.something_went_wrong));
            finish();
        });
    }

    protected Task<DriveId> buildFileQuery() {
        // Only files of type application/octet-stream are offered for picking.
        return openFilePicker(new OpenFileActivityOptions.Builder().setSelectionFilter(Filters.eq(SearchableField.MIME_TYPE, "application/octet-stream")).setActivityTitle(getString(R.string.google_drive)).build());
    }

    // the picked DriveId is delivered through onActivityResult with request code 1
    private Task<DriveId> openFilePicker(OpenFileActivityOptions openOptions) {
        this.driveIdPendingTask = new TaskCompletionSource<>();
        // If no IntentSender can be obtained, the pending task fails at once; otherwise the picker
        // starts with request code 1.
        DriveService.driveClient.newOpenFileActivityIntentSender(openOptions).continueWith(task -> {
            startIntentSenderForResult(task.getResult(), 1, null, 0, 0, 0);
            return null;
        }).addOnFailureListener(this.driveIdPendingTask::setException);
        return this.driveIdPendingTask.getTask();
    }
}
