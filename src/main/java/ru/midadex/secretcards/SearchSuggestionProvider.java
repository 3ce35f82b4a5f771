/*
 * Content provider that stores recent search queries and offers them as suggestions; AUTHORITY and
 * MODE must match the values the search activity uses when saving.
 */
package ru.midadex.secretcards;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Class to provide stored recent search queries to search field for suggestions.
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

	public static final String AUTHORITY = "ru.midadex.SearchSuggestionProvider";
	public static final int MODE = DATABASE_MODE_QUERIES;

	public SearchSuggestionProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}

}
