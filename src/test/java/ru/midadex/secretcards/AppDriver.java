/*
 * Robolectric helpers for the app's tests: launch puts the process-wide state back and starts the
 * list screen. The other helpers act as the user would, typing the key, pressing buttons and menu
 * items, and following each started activity. Every action ends by idling the main looper, so the
 * work it posted has run before a test looks; await covers work coming back from other threads.
 */
package ru.midadex.secretcards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.midadex.secretcards.images.MainActivity;
import ru.midadex.secretcardsplus.free.R;

/** Drives the app from its launcher activity, as its user and the Android host would. */
final class AppDriver {
    static final String KEY = "correct horse";

    private AppDriver() {
    }

    /** Starts the launcher activity with the app's statics as a new process has them. */
    static ScrollingActivity launch() {
        // Robolectric runs every test in one JVM, so these statics would otherwise carry what an
        // earlier test left.
        ScrollingActivity.fileLoadRequested = false;
        FileChooserActivity.fileImported = false;
        DriveActivity.importCompleted = false;
        FingerprintActivity.fingerprintShown = false;
        SecureActivity.lockPending = false;
        ru.midadex.secretcards.utilities.DriveService.mSignedInAccount = null;
        // Robolectric gives each test a new application, and tearing Glide down lets its next use
        // build it for that one.
        com.bumptech.glide.Glide.tearDown();
        try { // FileProvider keeps the folders of the first data folder it saw
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setup runs the activity through create, start and resume until it is visible; idle then
        // runs what those steps posted.
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        idle();
        return activity;
    }

    static ScrollingActivity unlock(String key) {
        // enterKey works on the latest dialog, so the launched screen must have opened the key
        // dialog.
        ScrollingActivity activity = launch();
        enterKey(key);
        return activity;
    }

    /** Types the key into the key dialog that shows and presses OK. */
    static void enterKey(String key) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.key)).setText(key);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper that is due now, including those the tasks
        // themselves post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: work on other threads posts back to it. */
    static void await(java.util.function.BooleanSupplier condition) {
        // The condition is checked before each idle, so one already true returns at once.
        // Otherwise it polls every 10 ms, and after 10 seconds, about a thousand rounds, the test
        // fails.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates the activity that {@code from} started last, as the host would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue of started intents, so each start
        // can be followed once; the intent must name its component.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the intent makes it what getIntent returns in the new activity.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    /** Adds a card through the FAB and the editor's Save; returns the list that shows again. */
    static ScrollingActivity addCard(ScrollingActivity list, String title, String text) {
        list.findViewById(R.id.fab).performClick();
        MainActivity editor = follow(list, MainActivity.class);
        ((EditText) editor.findViewById(R.id.title)).setText(title);
        ((EditText) editor.findViewById(R.id.content)).setText(text);
        shadowOf(editor).clickMenuItem(R.id.action_save_card);
        return follow(editor, ScrollingActivity.class);
    }

    /** The message of the dialog that shows last. */
    static String latestMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Whether a text view in the activity's window (a snackbar's among them) shows the text. */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), TextView.class, text) != null;
    }

    /** Clicks the row or button that shows the text in the window. */
    static void click(android.view.Window window, String text) {
        // A Button takes the click itself; for any other text view the parent is clicked, for rows
        // whose label sits in a child view and which take clicks on the row.
        View found = find(window.getDecorView(), TextView.class, text);
        (found instanceof android.widget.Button ? found : (View) found.getParent()).performClick();
        idle();
    }

    /** The first view of the type under root, showing the text where one is given. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth-first, parent before children, and the first match wins. The text must
        // equal the view's whole text, and giving a text requires type to be TextView or a
        // subclass, since root is cast to TextView.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Installs an app of the host that answers the intent. */
    static void installAppFor(Intent intent) {
        // With this entry, package manager queries for the intent find one activity, in a package
        // the test makes up.
        android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "host.app";
        app.activityInfo.name = "host.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /** The card view at an adapter position of the activity's list, laid out. */
    static View cardView(Activity activity, int position) {
        // laidOut runs first because the holder for a position is null until layout has made one.
        RecyclerView list = laidOut(activity.findViewById(R.id.rv));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view measured and laid out on a tall screen, so that its rows exist. */
    static <T extends View> T laidOut(T view) {
        // Robolectric lays nothing out by itself; at 4000 px tall, a list of 100 px rows binds 40
        // of them.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        return view;
    }

    /** Opens the popup menu of a menu button and picks an item of it. */
    static void pickFromPopup(View menuButton, int itemId) {
        menuButton.performClick();
        idle();
        // The popup menu shows as a PopupWindow whose content holds a ListView of MenuItems.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class, null);
        for (int i = 0; i < items.getCount(); i++) {
            if (((android.view.MenuItem) items.getItemAtPosition(i)).getItemId() == itemId) {
                // getChildAt(i) is the view of position i only while the list starts at position
                // 0.
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("No item " + itemId);
    }
}
