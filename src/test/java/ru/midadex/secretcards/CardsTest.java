package ru.midadex.secretcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.midadex.secretcards.AppDriver.*;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.midadex.secretcards.images.MainActivity;
import ru.midadex.secretcardsplus.free.R;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @Test
    public void addsACardThatIsStoredUnderTheKey() {
        ScrollingActivity list = addCard(unlock(KEY), "Bank", "PIN 1234");
        assertEquals("Number of cards 1", title(list));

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

        assertFalse(editor.isFinishing());
        assertEquals(1, ScrollingActivity.cards.size());
    }

    @Test
    public void editsACardAndMovesItToTheFront() {
        ScrollingActivity list = addCard(addCard(unlock(KEY), "First", "one"), "Second", "two");
        cardView(list, 1).performClick();
        MainActivity editor = follow(list, MainActivity.class);
        assertEquals("First", ((EditText) editor.findViewById(R.id.title)).getText().toString());

        ((EditText) editor.findViewById(R.id.content)).setText("one, edited");
        shadowOf(editor).clickMenuItem(R.id.action_save_card);
        follow(editor, ScrollingActivity.class);

        unlock(KEY);
        assertEquals(3, ScrollingActivity.cards.size());
        assertEquals("First", ScrollingActivity.cards.get(2).getTitle());
        assertEquals("one, edited", ScrollingActivity.cards.get(2).getContent());
    }

    @Test
    public void cardMenuSharesShowsInfoAndDeletes() {
        ScrollingActivity list = addCard(unlock(KEY), "Mail", "secret");

        pickFromPopup(cardView(list, 1).findViewById(R.id.menu_button_showpopup), R.id.share);
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Mail\nsecret", share.getStringExtra(Intent.EXTRA_TEXT));

        pickFromPopup(cardView(list, 1).findViewById(R.id.menu_button_showpopup), R.id.info);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).toString() != null);

        pickFromPopup(cardView(list, 1).findViewById(R.id.menu_button_showpopup), R.id.delete);
        assertEquals("Number of cards 0", title(list));
        unlock(KEY);
        assertEquals(1, ScrollingActivity.cards.size());
    }
}
