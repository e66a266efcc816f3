/*
 * Reports gallery events to a StatsReporter through a single lazily created instance. Callers feed
 * each search response to loadIndex so that item ids map to running positions, and
 * ItemSelection.select clears that map when a new selection starts. logEvent then builds an Event
 * carrying the name, the type, that position, the current header and any ActionParams fields that
 * are set. headerBuilder is shared state: every event copies its contents at build time, and the
 * default settings observer clears it. Nothing is sent while enabled is false.
 */
package com.appspot.swisscodemonkeys.gallery.core;

import com.zalnonex.apps.AppsProto;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;

import stats.StatsReporter;

import java.util.HashMap;
import java.util.Map;

public class GalleryStats {
    
    private static GalleryStats instance;
    
    private final StatsReporter reporter;
    /**
     * Maps an item id to its position across every response loaded since the last clearIndex.
     */
    private final Map<String, Integer> keyIndex;
    public final GalleryProto.Header.Builder headerBuilder;
    public boolean enabled;
    /**
     * Told of every settings change (by the settings screen). The header of later events is built
     * afresh; an app may put its own observer here.
     */
    public SettingsObserver settingsObserver;
    
    private GalleryStats() {
        enabled = true;
        keyIndex = new HashMap<>();
        reporter = new StatsReporter();
        headerBuilder = GalleryProto.Header.newBuilder();
        settingsObserver = () -> headerBuilder.clear();
    }
    
    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized GalleryStats getInstance() {
        if (instance == null) {
            instance = new GalleryStats();
        }
        return instance;
    }

    /**
     * Positions continue from the map size, so a second page of 3 items after a first page of 3
     * gets 3, 4 and 5. A repeated id is overwritten with the current size and the size does not
     * grow, so the next new id gets that same number.
     */
    public final void loadIndex(GalleryProto.SearchResponse response) {
        for (GalleryProto.GalleryItem item : response.items) {
            keyIndex.put(item.id, keyIndex.size());
        }
    }

    public final void clearIndex() {
        keyIndex.clear();
    }

    public final void logEvent(final String keyString, GalleryProto.EventType type, ActionParams params) {
        if (!isEnabled()) {
            return;
        }
        GalleryProto.Event event = buildEvent(keyString, type, params);
        // Flagged events go through reportSampled, all others through report.
        if (event.getFlag()) {
            reporter.reportSampled(AppsProto.Category.GALLERY, event.toByteString(), 0);
        } else {
            reporter.report(AppsProto.Category.GALLERY, event.toByteString());
        }
    }

    /**
     * The wallpaper's name becomes the event key, and userInitiated becomes the event flag.
     */
    public final void recordUsage(GalleryProto.WallpaperItem usage, boolean userInitiated) {
        ActionParams params = new ActionParams(usage);
        params.flag = Boolean.valueOf(userInitiated);
        logEvent(usage.getWallpaper().name, GalleryProto.EventType.USAGE, params);
    }
    
    private boolean isEnabled() {
        if (enabled) {
            return true;
        }
        return false;
    }
    
    private GalleryProto.Event buildEvent(String keyString, GalleryProto.EventType type, ActionParams params) {
        GalleryProto.Event.Builder builder = GalleryProto.Event.newBuilder();
        builder.setName(keyString);
        builder.setType(type);
        Integer index = keyIndex.get(keyString);
        // -1 marks a key that is not in the index, for example one logged after clearIndex.
        builder.setKeyIndex(index != null ? index.intValue() : -1);
        // Each event takes the contents of headerBuilder at the time it is built.
        builder.setHeader(headerBuilder);
        if (params.flag != null) {
            builder.setFlag(params.flag.booleanValue());
        }
        if (params.category != null) {
            builder.setCategory(params.category);
        }
        if (params.primaryText != null) {
            builder.setPrimaryText(params.primaryText);
        }
        if (params.secondaryText != null) {
            builder.setSecondaryText(params.secondaryText);
        }
        // Only a true secondaryFlag is written; false and null both leave the field unset.
        if (params.secondaryFlag != null && params.secondaryFlag) {
            builder.setSecondaryFlag(params.secondaryFlag.booleanValue());
        }
        return builder.build();
    }
    
    public interface SettingsObserver {
        void onSettingsChanged();
    }

    public static final class ActionParams {
        public String primaryText;
        public String secondaryText;
        public Boolean secondaryFlag;
        public Boolean flag;
        public GalleryProto.FlagReasonType category;
        
        public ActionParams(GalleryProto.WallpaperItem usage) {
            primaryText = !usage.hasPrimaryText() ? null : usage.primaryText;
            secondaryText = !usage.hasSecondaryText() ? null : usage.secondaryText;
        }
        
        public ActionParams(GalleryProto.GalleryItem item) {
            primaryText = item.hasTitle() ? item.title : null;
            secondaryText = item.hasDescription() ? item.description : null;
        }
        
        public ActionParams() {
        }
    }

}
