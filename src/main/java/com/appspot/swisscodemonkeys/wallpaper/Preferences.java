/*
 * Settings screen built from the preferences XML. While the screen is resumed, it forwards every
 * preference change, whatever its key, to the shared GalleryStats settings observer. The listener
 * is registered in onResume and removed in onPause, so it is active only while the screen is in
 * the foreground. Tapping the clear-search entry first asks for confirmation, and only a yes wipes
 * the recent search suggestions.
 */
package com.appspot.swisscodemonkeys.wallpaper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.SearchRecentSuggestions;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.gallery.core.GalleryStats;
import com.appspot.swisscodemonkeys.resources.R;
import com.appspot.swisscodemonkeys.g.SuggestionsConfig;

public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    protected void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Whichever preference was tapped, the click still goes on to the superclass below.
        if (preference.getKey().equals(getString(R.string.pref_key_clear_search))) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.confirm)
                    .setMessage(R.string.clearSearchQuestion)
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        clearSearchHistory(dialog, which);
                    })
                    .show();
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        GalleryStats.getInstance().settingsObserver.onSettingsChanged();
    }

    /**
     * The suggestions handle is built from the application's SuggestionsConfig. Its authority and
     * mode must match the ones the search suggestions provider uses, or clearHistory targets a
     * different provider.
     */
    private void clearSearchHistory(DialogInterface dialogInterface, int i) {
        SuggestionsConfig config = ((WallpaperApplication) getApplication()).getConfig();
        SearchRecentSuggestions suggestions =
                new SearchRecentSuggestions(this, config.authority, config.mode);
        suggestions.clearHistory();
        Toast.makeText(this, R.string.clearSearchSuccess, Toast.LENGTH_LONG).show();
    }
}
