package com.appspot.swisscodemonkeys.g;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Base for recent-suggestion providers. The authority and mode must be known at construction,
 * because setupSuggestions is called from the constructor.
 */
public abstract class SearchProvider extends SearchRecentSuggestionsProvider {
    private final SuggestionsConfig config;

    /**
     * @deprecated Leaves the config unset; a subclass that uses this calls setupSuggestions itself.
     */
    @Deprecated
    public SearchProvider() {
        this.config = null;
    }

    /**
     * @param config The configuration containing the provider authority and database mode.
     */
    public SearchProvider(SuggestionsConfig config) {
        this.config = config;
        // config must be non-null; it is dereferenced here.
        setupSuggestions(this.config.authority, this.config.mode);
    }
}
