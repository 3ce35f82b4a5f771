/*
 * Tests the fingerprint lock used when double protection is on: the lock at launch, its Back and
 * Home handling, failed and recognised fingers, and the lock shown again after the app has been in
 * the background. setImportance controls the importance the activity manager reports for this
 * process, so a test can make the process look backgrounded between stop and restart.
 */
package ru.midadex.secretcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.midadex.secretcards.AppDriver.*;

import android.Manifest;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Process;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import ru.midadex.secretcardsplus.free.R;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    static Menu menu(ScrollingActivity list) {
        return ((Toolbar) list.findViewById(R.id.toolbar)).getMenu();
    }

    static void setImportance(int importance) {
        // Only this process is listed, with the given importance, so a lookup of the app's own
        // state sees that value.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = importance;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setProcesses(Collections.singletonList(process));
    }

    @Test
    public void theLockShowsAtStartAndAfterTheBackgroundUntilAFingerIsRecognised() {
        // Hardware, one enrolled finger, a secure lock screen and the permission are all set, so
        // the double protection item can be turned on.
        ShadowFingerprintManager reader = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        Menu menu = menu(unlock(KEY));
        menu.performIdentifierAction(R.id.double_protection_check, 0);
        assertTrue(menu.findItem(R.id.double_protection_check).isChecked());

        FingerprintActivity lock = follow(launch(), FingerprintActivity.class);
        // Back must not close the lock; Home leaves it by starting an activity in the home
        // category.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        click(lock.getWindow(), "Home");
        assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // A failed reading shows a toast and keeps the lock; a successful one finishes it.
        reader.authenticationFails();
        idle();
        assertEquals("The fingerprint is not recognised", ShadowToast.getTextOfLatestToast());
        reader.authenticationSucceeds();
        idle();
        assertTrue(lock.isFinishing());

        ActivityController<ScrollingActivity> list = Robolectric.buildActivity(ScrollingActivity.class).setup();
        // Cached importance during pause and stop makes the return count as coming back from the
        // background, so the restarted list opens the lock again.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        list.pause().stop();
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        list.restart().start().resume();
        follow(list.get(), FingerprintActivity.class);
    }

    @Test
    public void withoutAFingerprintTheProtectionCannotBeSwitchedOn() {
        // With no fingerprint hardware or enrolled fingers set up, the double protection item is
        // disabled.
        assertFalse(menu(unlock(KEY)).findItem(R.id.double_protection_check).isEnabled());
    }
}
