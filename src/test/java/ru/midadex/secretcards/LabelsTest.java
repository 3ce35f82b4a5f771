/*
 * Robolectric tests that drive the labels screen from the list's drawer, a card's popup menu and
 * the card editor, then check the card store, the card views, the drawer and the intents that come
 * out. Close and the other moves start a new activity, so each helper returns the activity the
 * next step needs and follow picks up the started one; the old instance is not reused. State is
 * read straight from the static ScrollingActivity.cards and LabelsActivity.labelCard, and calling
 * unlock again reloads the store, so an assert after it checks what was saved. SearchTest imports
 * these static helpers.
 */
package ru.midadex.secretcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.midadex.secretcards.AppDriver.*;

import android.app.Activity;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ru.midadex.secretcards.images.LabelsActivity;
import ru.midadex.secretcards.images.MainActivity;
import ru.midadex.secretcardsplus.free.R;

@RunWith(RobolectricTestRunner.class)
public class LabelsTest {

    /**
     * The label entries sit in the sub-menu of the navigation view's first item; the tests reach
     * each label by its item id, the first label having id 0.
     */
    static Menu drawerLabels(Activity list) {
        NavigationView drawer = list.findViewById(R.id.side_panel);
        return drawer.getMenu().getItem(0).getSubMenu();
    }

    /**
     * Only a key-down Enter is sent, with no key-up; the tests rely on it alone to add the typed
     * name as a label, as the editor test checks on the card right after.
     */
    static void typeLabel(LabelsActivity labels, String name) {
        EditText input = labels.findViewById(R.id.editTextLabelName);
        input.setText(name);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Types A, B and Delete into the label field on a hardware keyboard; returns what it holds. */
    static String typeKeys(LabelsActivity labels) {
        EditText input = labels.findViewById(R.id.editTextLabelName);
        // Each key goes down then up, as a keyboard sends it; with no shift state A and B type
        // lowercase, so A, B, Delete leaves "a", the value the tests expect to prove keys reach
        // the field.
        for (int key : new int[] {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_DEL}) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        return input.getText().toString();
    }

    static View row(LabelsActivity labels, int position) {
        // A ListView builds its child views only during layout, so it is laid out before
        // getChildAt; the index counts rows on screen, which equals the list position while all
        // rows fit.
        ListView rows = laidOut((ListView) labels.findViewById(R.id.listView));
        return rows.getChildAt(position);
    }

    /** From the drawer's "new label", adds the labels and closes; returns the list again. */
    static ScrollingActivity addLabels(ScrollingActivity list, String... names) {
        drawerLabels(list).performIdentifierAction(9999999, 0);
        LabelsActivity labels = follow(list, LabelsActivity.class);
        for (String name : names) {
            typeLabel(labels, name);
        }
        // Close ends the labels screen and the list comes back as a new activity, so callers must
        // go on with the returned one, not the list they passed in.
        click(labels.getWindow(), "Close");
        return follow(labels, ScrollingActivity.class);
    }

    static LabelsActivity labelsOfCard(ScrollingActivity list, int position) {
        // The popup's R.id.labels entry opens the labels screen for that card; position is the
        // same index the asserts use in ScrollingActivity.cards.
        pickFromPopup(cardView(list, position).findViewById(R.id.menu_button_showpopup), R.id.labels);
        return follow(list, LabelsActivity.class);
    }

    @Test
    public void aLabelTickedForACardIsSavedAndShownOnItAndInTheDrawer() {
        // The empty name must add nothing: only "Money" ends up on the card
        // LabelsActivity.labelCard points at and as the drawer item with id 0.
        ScrollingActivity list = addLabels(addCard(unlock(KEY), "Bank", "PIN"), "", "Money");
        assertEquals(Arrays.asList("Money"), LabelsActivity.findCard(LabelsActivity.labelCard).getTagsList());
        assertEquals("Money", drawerLabels(list).findItem(0).getTitle());

        LabelsActivity labels = labelsOfCard(list, 1);
        // Keys are checked before the row is ticked; the leftover "a" is not added, since no Enter
        // follows it.
        assertEquals("a", typeKeys(labels));
        row(labels, 0).findViewById(R.id.checkedTextView).performClick();
        click(labels.getWindow(), "Close");
        list = follow(labels, ScrollingActivity.class);

        // A card shows its labels as text views in a RecyclerView, one per label, so child 0 holds
        // the ticked label.
        RecyclerView shown = cardView(list, 1).findViewById(R.id.buttonslayout);
        assertEquals("Money", ((TextView) laidOut(shown).getChildAt(0)).getText());
        // unlock reloads the store, so this checks the tick was saved, not only held in memory.
        list = unlock(KEY);
        assertEquals(Arrays.asList("Money"), ScrollingActivity.cards.get(1).getTagsList());

        labels = labelsOfCard(list, 1);
        // The row is still ticked on reopening; it is then renamed through its popup's Edit
        // dialog, filled in and confirmed with the positive button.
        assertTrue(((CheckedTextView) row(labels, 0).findViewById(R.id.checkedTextView)).isChecked());
        pickFromPopup(row(labels, 0).findViewById(R.id.label_menu_button_showpopup), R.id.edit);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText("Cash");
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        row(labels, 0).findViewById(R.id.checkedTextView).performClick(); // unticks the renamed label
        // Unticking the renamed label empties the card's tags at once, without Close.
        assertEquals(0, ScrollingActivity.cards.get(1).getTagsList().size());

        // Drawer item 0 now carries the new name: tapping it starts an ACTION_SEARCH for "Cash",
        // so the drawer followed the rename.
        drawerLabels(list).performIdentifierAction(0, 0);
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("Cash", search.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void aLabelAddedInTheEditorIsTickedForItsCardAndCloseGoesBackToIt() {
        ScrollingActivity list = addCard(unlock(KEY), "Bank", "PIN");
        // Tapping the card opens the editor, whose floating button shows a dialog with a Labels
        // entry; the labels screen then works on this card.
        cardView(list, 1).performClick();
        MainActivity editor = follow(list, MainActivity.class);
        editor.findViewById(R.id.fab).performClick();
        click(ShadowDialog.getLatestDialog().getWindow(), "Labels");
        LabelsActivity labels = follow(editor, LabelsActivity.class);

        typeLabel(labels, "Work");
        // A name typed here is ticked on the editor's card at once, before Close.
        assertEquals(Arrays.asList("Work"), ScrollingActivity.cards.get(1).getTagsList());
        click(labels.getWindow(), "Close");
        editor = follow(labels, MainActivity.class);
        // Coming back, the editor still holds the card's title and shows one label button.
        assertEquals("Bank", ((EditText) editor.findViewById(R.id.title)).getText().toString());
        RecyclerView shown = editor.findViewById(R.id.buttonslayout);
        assertEquals(1, shown.getAdapter().getItemCount());

        editor.findViewById(R.id.fab).performClick();
        click(ShadowDialog.getLatestDialog().getWindow(), "Labels");
        labels = follow(editor, LabelsActivity.class);
        typeLabel(labels, "Work"); // the name twice: the card's label stays ticked
        assertTrue(((CheckedTextView) row(labels, 0).findViewById(R.id.checkedTextView)).isChecked());
    }

    @Test
    public void renameAndDeleteReachEveryCard() {
        ScrollingActivity list = addLabels(addCard(addCard(unlock(KEY), "A", "a"), "B", "b"), "Old", "Other");
        // Each pass ticks Old and Other on the card at position 1, so after two passes both cards
        // carry both labels.
        for (int card = 1; card <= 2; card++) { // the closed card moves to the front: 1 is the other
            LabelsActivity labels = labelsOfCard(list, 1);
            row(labels, 1).findViewById(R.id.checkedTextView).performClick(); // Old
            row(labels, 0).findViewById(R.id.checkedTextView).performClick(); // Other
            click(labels.getWindow(), "Close");
            list = follow(labels, ScrollingActivity.class);
        }

        drawerLabels(list).performIdentifierAction(9999999, 0);
        // Opened from the drawer, the screen belongs to no one card, so the rename and delete
        // below must reach every card.
        LabelsActivity labels = follow(list, LabelsActivity.class);
        assertEquals("a", typeKeys(labels));
        // Row 1 (Old) becomes New, then row 0 (Other) is deleted, leaving New as the only row.
        pickFromPopup(row(labels, 1).findViewById(R.id.label_menu_button_showpopup), R.id.edit);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText("New");
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        pickFromPopup(row(labels, 0).findViewById(R.id.label_menu_button_showpopup), R.id.delete);

        unlock(KEY);
        // After reloading, every card must hold exactly New: Old was renamed and Other removed on
        // both.
        for (Card card : ScrollingActivity.cards) {
            assertEquals(Arrays.asList("New"), card.getTagsList());
        }
        // The same labels screen is still in use; its only row, New, offers Search, which starts a
        // search for that name.
        pickFromPopup(row(labels, 0).findViewById(R.id.label_menu_button_showpopup), R.id.search);
        assertEquals("New", shadowOf(labels).getNextStartedActivity().getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void drawerLinksOpenTheMarketOrElseTheWebAndAMailToSupport() {
        ScrollingActivity list = unlock(KEY);
        // Report a problem sends an ACTION_SENDTO mailto intent whose subject is percent-encoded,
        // spaces as %20.
        list.findViewById(R.id.linearLayoutReportAProblem).performClick();
        Intent mail = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@app.example?subject=Secret%20Cards.%20Something%20went%20wrong", mail.getDataString());

        list.findViewById(R.id.linearLayoutRateAndReview).performClick();
        // The market: link is started here because Robolectric accepts any intent while
        // checkActivities is off.
        assertEquals("market://details?id=ru.midadex.secretcardsplus.free", shadowOf(list).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=ru.midadex.secretcardsplus.free";
        // With checkActivities(true), starting an intent no installed app resolves throws; only
        // the web link is made resolvable, so the market: link fails and the app is expected to
        // fall back to the web page.
        installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        shadowOf(list.getApplication()).checkActivities(true);
        list.findViewById(R.id.linearLayoutRateAndReview).performClick();
        assertEquals(web, shadowOf(list).getNextStartedActivity().getDataString());
    }
}
