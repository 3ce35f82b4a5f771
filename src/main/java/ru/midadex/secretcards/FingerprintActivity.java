/*
 * Lock screen that waits for fingerprint authentication. onResume starts it through
 * FingerprintHelper and onPause cancels it through the shared
 * FingerprintCallback.cancellationSignal, so a scan runs only while the screen is visible. Back is
 * ignored, which leaves the home button as the only way out.
 */
package ru.midadex.secretcards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ru.midadex.secretcards.fingerprint.FingerprintCallback;
import ru.midadex.secretcards.fingerprint.FingerprintHelper;
import ru.midadex.secretcardsplus.free.R;

public class FingerprintActivity extends AppCompatActivity {
    public static boolean fingerprintShown;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprint_activity_layout);
    }

    /**
     * Left empty so that Back does nothing on this screen.
     */
    public void onBackPressed() {
    }

    public void homeButtonPressedEffect(View view) {
        // Sends the user to the launcher in a new task instead of finishing this screen.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    protected void onPause() {
        super.onPause();
        // Stops the scan started in onResume so that it does not keep running while the screen is
        // hidden.
        FingerprintCallback.cancellationSignal.cancel();
    }

    protected void onResume() {
        super.onResume();
        FingerprintHelper.startAuthentication(this);
    }
}
