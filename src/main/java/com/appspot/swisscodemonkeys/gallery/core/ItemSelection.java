package com.appspot.swisscodemonkeys.gallery.core;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;

import scm.net.ServerConnection;

public class ItemSelection {
    
    @SuppressWarnings("unused")
    private static final String TAG = "d";
    
    public final ServerConnection dispatcher;
    public final Selection selection;
    public final GalleryStats stats;
    public GalleryProto.Cursor license;
    public String name;
    public String label;
    
    public ItemSelection(ServerConnection dispatcher, GalleryStats stats, Selection selection) {
        this.selection = selection;
        this.dispatcher = dispatcher;
        this.stats = stats;
    }
    
    /**
     * Choosing a new item clears the shared stats index and the license. This keeps positions and
     * license data from the previous selection from carrying over.
     */
    public final void select(String name, String label) {
        this.name = name;
        this.label = label;
        stats.clearIndex();
        license = null;
    }

    public interface SelectionSource {
        Selection getSelection();
    }
    
    /**
     * Immutable pair of a key and its flagged marker.
     */
    public static final class Selection {
        public final boolean flagged;
        public final String key;
        
        public Selection(String key, boolean flagged) {
            this.key = key;
            this.flagged = flagged;
        }
    }

}
