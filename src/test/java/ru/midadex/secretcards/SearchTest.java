/*
 * Robolectric tests of the search screen, started with an ACTION_SEARCH intent as the toolbar's
 * search view would, on cards set up with the LabelsTest and driver helpers. They check that a
 * query matches titles, texts and labels in any case, and that the query is kept in the suggestion
 * provider's history, read back through the content resolver. They also check that clearing the
 * history, opening found cards and deleting them from the found list reach the list and the store.
 */
package ru.midadex.secretcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.midadex.secretcards.AppDriver.*;
import static ru.midadex.secretcards.LabelsTest.*;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.midadex.secretcards.images.LabelsActivity;
import ru.midadex.secretcards.images.MainActivity;
import ru.midadex.secretcardsplus.free.R;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The content URI of SearchSuggestionProvider's kept queries, which history() reads.
     */
    static final Uri HISTORY = Uri.parse("content://" + SearchSuggestionProvider.AUTHORITY + "/suggestions");

    /** The search screen as the toolbar's search view starts it. */
    static ScrollingActivitySearch search(String query) {
        // setClass makes the intent explicit, so buildActivity runs exactly this screen.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
                .setClass(RuntimeEnvironment.getApplication(), ScrollingActivitySearch.class);
        ScrollingActivitySearch search = Robolectric.buildActivity(ScrollingActivitySearch.class, intent).setup().get();
        idle();
        return search;
    }

    static List<String> history() {
        List<String> queries = new ArrayList<>();
        // Null projection, selection and order return every row in the provider's own order;
        // try-with-resources closes the cursor.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(HISTORY, null, null, null, null)) {
            while (rows.moveToNext()) {
                queries.add(rows.getString(rows.getColumnIndex("query")));
            }
        }
        return queries;
    }

    @Test
    public void findsTheQueryInTitlesTextsAndLabelsInAnyCaseAndKeepsIt() {
        // Bank matches by title, Note by text in another case, and Shop only through the label
        // Bankers ticked below on the card at position 3, which the expected result shows to be
        // Shop. Other matches nothing, so "bAnK" should find three cards, in list order.
        ScrollingActivity list = addLabels(addCard(addCard(addCard(addCard(unlock(KEY),
                "Bank", "x"), "Note", "my BANK\naccount"), "Shop", "list"), "Other", "none"), "Bankers");
        LabelsActivity labels = labelsOfCard(list, 3);
        row(labels, 0).findViewById(R.id.checkedTextView).performClick();
        click(labels.getWindow(), "Close");
        list = follow(labels, ScrollingActivity.class);

        ScrollingActivitySearch search = search("bAnK");
        assertEquals("Found 3", title(search));
        List<String> found = new ArrayList<>();
        for (Card card : ScrollingActivitySearch.foundCards) {
            found.add(card.getTitle());
        }
        assertEquals(Arrays.asList("Bank", "Note", "Shop"), found);

        // The history row may be written later, so await polls until one appears; the query is
        // kept as typed, not lowercased.
        await(() -> !history().isEmpty());
        assertEquals(Arrays.asList("bAnK"), history());
        shadowOf(list).clickMenuItem(R.id.clear_search_history);
        // idle lets the clearing and its toast finish before both are checked.
        idle();
        assertTrue(history().isEmpty());
        assertTrue(shows(list, "The search history is cleared"));
    }

    @Test
    public void aFoundCardOpensInTheEditorAndFoundCardsAreDeletedFromTheStore() {
        addCard(addCard(addCard(unlock(KEY), "Key one", "a"), "Other", "b"), "Key two", "c");
        // Both Key cards match "key" in any case; position 1 opens Key two, so the found list
        // keeps list order.
        ScrollingActivitySearch search = search("key");
        cardView(search, 1).performClick();
        MainActivity editor = follow(search, MainActivity.class);
        assertEquals("Key two", ((EditText) editor.findViewById(R.id.title)).getText().toString());

        search = search("key");
        // Deleting Key one from its popup updates the found list at once, leaving Key two at
        // position 0.
        pickFromPopup(cardView(search, 0).findViewById(R.id.menu_button_showpopup), R.id.delete);
        assertEquals("Found 1", title(search));
        cardView(search, 0).performClick();
        assertEquals("Key two", ((EditText) follow(search, MainActivity.class).findViewById(R.id.title)).getText().toString());
        // A long click starts the adapter's selection mode on that card; its menu's delete removes
        // Key two.
        cardView(search, 0).performLongClick();
        ((CardAdapter) ((android.support.v7.widget.RecyclerView) search.findViewById(R.id.rv)).getAdapter()).actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);

        // Reloading shows both deletions reached the store: two entries remain, with Other at
        // index 1, the index an added card takes.
        unlock(KEY);
        assertEquals(2, ScrollingActivity.cards.size());
        assertEquals("Other", ScrollingActivity.cards.get(1).getTitle());
    }
}
