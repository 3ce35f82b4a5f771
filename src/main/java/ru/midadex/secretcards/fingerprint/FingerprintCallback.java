/*
 * Receives the result of a fingerprint scan started for one activity. authenticate creates a fresh
 * CancellationSignal, kept in a static field shared by all instances, and starts the scan only
 * when the USE_FINGERPRINT permission is granted. A successful scan clears SecureActivity's
 * pending lock, marks the fingerprint screen as shown and finishes the activity. A failed scan or
 * a help event only shows a toast, and errors are ignored.
 */
package ru.midadex.secretcards.fingerprint;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Log;
import android.widget.Toast;

import ru.midadex.secretcards.FingerprintActivity;
import ru.midadex.secretcards.SecureActivity;
import ru.midadex.secretcardsplus.free.R;

/**
 * Fingerprint authentication result callback functions.
 */
@TargetApi(23)
public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private Activity activity;
    /**
     * Each authenticate call replaces this signal, so only the latest scan can be cancelled
     * through it.
     */
    public static CancellationSignal cancellationSignal;

    public FingerprintCallback(Activity activity) { this.context = activity; this.activity = activity;}

    public void authenticate(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();

        // 0 is PackageManager.PERMISSION_GRANTED. Without the permission no scan starts, so none
        // of the callbacks below fire.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == 0) {
            try {
                // Flags are 0 and the handler is null. An exception is only logged, and the
                // activity stays open.
                fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
            } catch (Exception e) {
                Log.d("Exception", e.getMessage());
            }
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {}
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Toast.makeText(context, "Authentication help\n" + helpString, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(context, R.string.fingerprint_authentication_failed, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        FingerprintActivity.fingerprintShown = true;
        SecureActivity.lockPending = false;
        activity.finish();
    }
}
