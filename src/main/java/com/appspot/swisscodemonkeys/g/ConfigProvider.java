package com.appspot.swisscodemonkeys.g;

/**
 * Supplies a {@link SuggestionsConfig}.
 */
public interface ConfigProvider {
    /**
     * The result must be non-null before it is given to SearchProvider, which dereferences it.
     */
    SuggestionsConfig getConfig();
}
