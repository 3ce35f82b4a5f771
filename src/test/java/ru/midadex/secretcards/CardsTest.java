/*
 * Drives the card list and the card editor end to end under Robolectric. Each test unlocks with
 * KEY, acts through views and menus, then unlocks again so that ScrollingActivity.cards is
 * reloaded from the stored file and the saved state can be checked. The static cards list always
 * holds one entry more than the count in the title, so stored cards are read from index 1 upward,
 * and cardView positions also start at 1. The AppDriver helpers are chained, and each returns the
 * screen the next step acts on.
 */
package ru.midadex.secretcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.midadex.secretcards.AppDriver.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ru.midadex.secretcards.images.MainActivity;
import ru.midadex.secretcardsplus.free.R;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @Test
    public void addsACardThatIsStoredUnderTheKey() {
        ScrollingActivity list = addCard(unlock(KEY), "Bank", "PIN 1234");
        assertEquals("Number of cards 1", title(list));

        // Unlocking a second time reloads the list from storage, so the asserts below see what was
        // written and not what the first screen held in memory.
        ScrollingActivity restarted = unlock(KEY);
        assertEquals("Number of cards 1", title(restarted));
        assertEquals("Bank", ScrollingActivity.cards.get(1).getTitle());
        assertEquals("PIN 1234", ScrollingActivity.cards.get(1).getContent());
    }

    @Test
    public void anEmptyTitleStoresNothing() {
        ScrollingActivity list = unlock(KEY);
        list.findViewById(R.id.fab).performClick();
        MainActivity editor = follow(list, MainActivity.class);
        ((EditText) editor.findViewById(R.id.content)).setText("no title");
        shadowOf(editor).clickMenuItem(R.id.action_save_card);

        // The editor must stay open when the title is empty; idle then lets the queued message
        // appear before it is checked.
        assertFalse(editor.isFinishing());
        idle();
        assertTrue(shows(editor, "Enter the title first"));
        // A size of 1 is the empty list: only the entry ahead of the first card remains.
        assertEquals(1, ScrollingActivity.cards.size());
    }

    @Test
    public void editsACardAndMovesItToTheFront() {
        ScrollingActivity list = addCard(addCard(unlock(KEY), "First", "one"), "Second", "two");
        // Position 1 shows "First", the older of the two cards, as the title read back below
        // confirms.
        cardView(list, 1).performClick();
        MainActivity editor = follow(list, MainActivity.class);
        assertEquals("First", ((EditText) editor.findViewById(R.id.title)).getText().toString());

        ((EditText) editor.findViewById(R.id.content)).setText("one, edited");
        shadowOf(editor).clickMenuItem(R.id.action_save_card);
        follow(editor, ScrollingActivity.class);

        unlock(KEY);
        // Three entries mean two cards, so the edit replaced the card rather than adding one, and
        // "First" now sits at index 2, behind "Second".
        assertEquals(3, ScrollingActivity.cards.size());
        assertEquals("First", ScrollingActivity.cards.get(2).getTitle());
        assertEquals("one, edited", ScrollingActivity.cards.get(2).getContent());
    }

    @Test
    public void cardMenuSharesShowsInfoAndDeletes() {
        ScrollingActivity list = addCard(unlock(KEY), "Mail", "secret");

        // Share wraps the text intent in a chooser, so the real intent is read from EXTRA_INTENT;
        // its text is the title, a newline, then the content.
        pickFromPopup(cardView(list, 1).findViewById(R.id.menu_button_showpopup), R.id.share);
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Mail\nsecret", share.getStringExtra(Intent.EXTRA_TEXT));

        pickFromPopup(cardView(list, 1).findViewById(R.id.menu_button_showpopup), R.id.info);
        // The info message must hold both a created line and a modified line, each with some text
        // after the colon.
        assertTrue(latestMessage().matches("Created: .+\\nModified: .+"));

        pickFromPopup(cardView(list, 1).findViewById(R.id.menu_button_showpopup), R.id.delete);
        // The title drops to 0 at once, and the reload below shows that the deletion was stored as
        // well.
        assertEquals("Number of cards 0", title(list));
        unlock(KEY);
        assertEquals(1, ScrollingActivity.cards.size());
    }

    @Test
    public void selectedCardsAreSharedTogetherAndDeletedTogether() {
        ScrollingActivity list = addCard(addCard(addCard(unlock(KEY), "A", "a"), "B", "b"), "C", "c");
        cardView(list, 2).performLongClick();
        cardView(list, 1).performLongClick(); // ends B's selection and selects A alone
        // While the action mode is active, a click toggles a card in the selection, and the mode's
        // title is the selected count: A plus C gives "2", clicking C again gives "1", and a third
        // click selects C once more.
        cardView(list, 3).performClick();
        ActionMode mode = list.cardsAdapter.actionMode;
        assertEquals("2", mode.getTitle());
        cardView(list, 3).performClick();
        assertEquals("1", mode.getTitle());
        cardView(list, 3).performClick();

        mode.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Selected cards are joined in list order with a blank line between them, each as title,
        // newline, content: "A\na" + "\n\n" + "C\nc".
        assertEquals("A\na\n\nC\nc", share.getStringExtra(Intent.EXTRA_TEXT));

        // A new long press starts a fresh selection, here A and C, which are deleted together so
        // that only B is left.
        cardView(list, 1).performLongClick();
        cardView(list, 3).performClick();
        list.cardsAdapter.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertEquals("Number of cards 1", title(list));
        unlock(KEY);
        assertEquals("B", ScrollingActivity.cards.get(1).getTitle());
        assertEquals(2, ScrollingActivity.cards.size());
    }

    @Test
    public void draggingACardsHandleMovesItAndTheOrderIsSaved() {
        ScrollingActivity list = addCard(addCard(unlock(KEY), "A", "a"), "B", "b");
        RecyclerView rv = list.findViewById(R.id.rv);
        View a = cardView(list, 1);
        View b = cardView(list, 2);
        View handle = a.findViewById(R.id.menu_button_reorder);
        // The touch starts at the centre of the reorder handle, and each ancestor's left and top
        // are added up to the RecyclerView, giving the point in its coordinates where the events
        // must land.
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        for (View v = handle; v != rv; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The drag is split into four moves toward a point 8 pixels short of the distance between
        // the rows' tops; with rows 100 pixels apart, each step adds 23, reaching 92 on the
        // fourth.
        for (int step = 1; step <= 4; step++) {
            float dy = (b.getTop() - a.getTop() - 8) * step / 4f;
            rv.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y + b.getTop() - a.getTop() - 8, 0));

        // The swap is already in cards when the finger lifts, before any reload.
        assertEquals("B", ScrollingActivity.cards.get(1).getTitle());
        cardView(list, 1).performLongClick(); // the moved row selects the card it shows now
        list.cardsAdapter.actionMode.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("B\nb", share.getStringExtra(Intent.EXTRA_TEXT));
        unlock(KEY);
        assertEquals("B", ScrollingActivity.cards.get(1).getTitle());
        assertEquals("A", ScrollingActivity.cards.get(2).getTitle());
    }

    @Test
    public void aNewKeyReencryptsTheCardsAndAnEmptyOneChangesNothing() throws Exception {
        ScrollingActivity list = addCard(unlock(KEY), "Bank", "PIN 1234");
        File store = new File(list.getFilesDir(), "cards");
        byte[] before = java.nio.file.Files.readAllBytes(store.toPath());

        shadowOf(list).clickMenuItem(R.id.change_key);
        idle();
        enterKey("");
        // An empty key must leave the stored file byte for byte as it was.
        assertTrue(java.util.Arrays.equals(before, java.nio.file.Files.readAllBytes(store.toPath())));

        shadowOf(list).clickMenuItem(R.id.change_key);
        idle();
        enterKey("new key");
        assertEquals("The key is changed", ShadowToast.getTextOfLatestToast());

        unlock("new key");
        assertEquals("Bank", ScrollingActivity.cards.get(1).getTitle());
        unlock(KEY);
        // After the change, the old key no longer opens the file, so the error message appears;
        // its negative button dismisses it.
        assertEquals("The key is wrong or the file is damaged.", latestMessage());
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
    }
}
