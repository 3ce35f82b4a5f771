/*
 * Robolectric tests of start-up and the key: a first start has no store, asks for a key, creates
 * the store under it, and later starts ask for that key again. A wrong key offers to try again or
 * to erase everything under a new key.
 */
package ru.midadex.secretcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.midadex.secretcards.AppDriver.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import ru.midadex.secretcardsplus.free.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunCreatesTheStoreUnderTheKeyAndLaterStartsAskForIt() {
        ScrollingActivity activity = launch();
        Dialog keyDialog = ShadowDialog.getLatestDialog();
        // The key dialog can't be dismissed without a key, and the window is FLAG_SECURE, which
        // keeps its content out of screenshots.
        assertFalse(shadowOf(keyDialog).isCancelable());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        enterKey("");
        // An empty key is refused: a different dialog becomes the latest one.
        assertNotSame(keyDialog, ShadowDialog.getLatestDialog());

        enterKey(KEY);
        // A good key writes the cards file in the app's files folder, and the empty list shows its
        // start hint.
        assertTrue(new File(activity.getFilesDir(), "cards").exists());
        assertEquals("Number of cards 0", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_hint).getVisibility());

        ScrollingActivity again = unlock(KEY);
        assertEquals("Number of cards 0", title(again));
    }

    @Test
    public void aWrongKeyOffersToTryAgainOrToEraseUnderANewKey() {
        addCard(unlock(KEY), "Bank", "PIN 1234");

        unlock("wrong");
        assertEquals("The key is wrong or the file is damaged.", latestMessage());
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE); // try again
        enterKey(KEY);
        // Retrying with the right key gives the saved card back; cards counts two entries after
        // one added card.
        assertEquals(2, ScrollingActivity.cards.size());

        unlock("new");
        // A new key asks for confirmation first; confirming erases the store and makes a new one
        // under "new", so the old key no longer opens it.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE); // new key
        assertEquals("A new key erases all the cards. Go on?", latestMessage());
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals("Number of cards 0", title(unlock("new")));
        unlock(KEY);
        assertEquals("The key is wrong or the file is damaged.", latestMessage());
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
    }
}
