/*
 * Holds the values SearchProvider passes to setupSuggestions.
 */
package com.appspot.swisscodemonkeys.g;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Authority and database mode for a {@link SearchRecentSuggestionsProvider}.
 */
public final class SuggestionsConfig {
    public final String authority;
    public final int mode;

    public SuggestionsConfig(String authority) {
        this.authority = authority;
        // Query-only recording is the only reachable mode, since no constructor takes a mode.
        this.mode = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES;
    }
}
