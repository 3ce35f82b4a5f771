/*
 * Search screen built on ScrollingActivity: onCreate reads the ACTION_SEARCH query, collects
 * matching cards into the static foundCards with their full-list indices in foundIndices, and
 * shows them through a CardAdapter in search mode. foundCards is the list the adapter reads and
 * foundIndices is its filterPositions, so the two must stay in the same order. Every delete
 * rebuilds the indices and a fresh adapter, removes the cards from the inherited full list and
 * saves it.
 */
package ru.midadex.secretcards;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.midadex.secretcards.touch.CardTouchCallback;
import ru.midadex.secretcardsplus.free.R;

public class ScrollingActivitySearch extends ScrollingActivity {
    public static ArrayList<Card> foundCards;
    public ArrayList<Integer> foundIndices = new ArrayList<>();
    private RecyclerView resultsList;
    private TextView resultsCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    /** Showing this activity with search op parameters */
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_scrolling_search);

	    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	    setSupportActionBar(toolbar);

	    // Reset on every creation; this static list is what the adapter constructor picks up for
	    // "cardsFoundList".
	    foundCards = new ArrayList<>();
	    Intent intent = getIntent();
	    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
		    String query = intent.getStringExtra(SearchManager.QUERY);

		    resultsList = (RecyclerView) findViewById(R.id.rv);
		    resultsCountView = (TextView) findViewById(R.id.search_results);
		    // With no matches the list gets no adapter or layout manager.
		    if (!findCards(query).isEmpty()) {
			    resultsCountView.setText(getText(R.string.search_results) + " '" + query + "'");
			    setupAdapter(foundCards);

			    LinearLayoutManager llm = new LinearLayoutManager(this);
			    resultsList.setLayoutManager(llm);
		    }

		    /** This is to store recent search queries to search suggestions */
		    SearchRecentSuggestions history = new SearchRecentSuggestions(this,
				    SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE);
		    // The query is stored for suggestions whether or not it matched.
		    history.saveRecentQuery(query, null);
	    }
    }

	@Override
	void setupAdapter(ArrayList<Card> foundCards) {
		// Each call builds a new adapter and touch helper; passing foundIndices puts the adapter
		// in search mode, which disables the drag handles.
		CardAdapter adapter = new CardAdapter("cardsFoundList", this, foundIndices);
		resultsList.setAdapter(adapter);
		getSupportActionBar().setTitle(getResources().getString(R.string.number_of_cards_found) + " " + ScrollingActivitySearch.foundCards.size());

		touchCallback = new CardTouchCallback(adapter);
		touchHelper = new ItemTouchHelper(touchCallback);
		touchHelper.attachToRecyclerView(resultsList);
	}

		/**
	     * Search through cards for occurrence of the query, return them in list variable
	     */
   private List<Card> findCards(String query) {
		// Each card is added at most once, checked by title, then content, then tags; the query is
		// quoted, so "a.b" matches only that literal text. With cards [A, B, C] where B and C
		// match, foundCards becomes [B, C] and foundIndices [1, 2].
		for (int i = 0; i < cards.size(); i++) {
			Card card = cards.get(i);
            /**
             * (?is) makes the match case-insensitive and lets . match line breaks
	         */
			if (card.getTitle().matches("(?is).*" + Pattern.quote(query) + ".*")) {
				foundCards.add(card);
				foundIndices.add(i);
            } else if (card.getContent().matches("(?is).*" + Pattern.quote(query) + ".*")) {
				foundCards.add(card);
				foundIndices.add(i);
            } else {
				// A card equal to the empty label placeholder is skipped here, so its tag list is
				// never read.
				if (!card.equals(new Card("", "", "#labelCard#", "#labelCard#", null, null))) {
					List<String> tagsList = card.getTagsList();
					for (String tag : tagsList) {
						if (tag.matches("(?is).*" + Pattern.quote(query) + ".*")) {
							foundCards.add(card);
							foundIndices.add(i);
							break;
						}
					}
				}
            }
		}
		return foundCards;
	}

	@Override
	public void deleteCardAt(int position) {
		cards.remove(
				cards.remove(foundCards.get(position))
		);

		// The row is dropped from foundCards by position before the indices are rebuilt and the
		// adapter recreated.
		foundCards.remove(position);
		updateFoundIndices();
		setupAdapter(foundCards);
		getSupportActionBar().setTitle(getResources().getString(R.string.number_of_cards_found) + " " + foundCards.size());

		ScrollingActivity.saveCards(cards);
	}

	@Override
	void removeCards(ArrayList<Card> cardsToRemove) {
		// Removes by object from both lists, so every selected card goes whatever its row.
		this.cards.removeAll(cardsToRemove);
		this.foundCards.removeAll(cardsToRemove);
		updateFoundIndices();
		setupAdapter(foundCards);
		ScrollingActivity.saveCards(cards);
	}

	/** A delete shifts the cards after it: each found card's index in cards is taken again */
	private void updateFoundIndices() {
		foundIndices.clear();
		// E.g. cards [A, B, C, D] with found [B, D] at [1, 3]: deleting B leaves found [D] at [2];
		// equal cards map to the first match.
		for (Card card : foundCards) foundIndices.add(cards.indexOf(card));
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scrolling_activity_search, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
	    //noinspection ConstantConditions
	    getSupportActionBar().setTitle(getResources().getString(R.string.number_of_cards_found) + " " + foundCards.size());
    }

	/** This is just to return to main activity */
	public void onClickOfCloseButton(View view) {
		// Starts a new ScrollingActivity rather than finishing this one.
		startActivity(new Intent(this, ScrollingActivity.class));
	}
}
