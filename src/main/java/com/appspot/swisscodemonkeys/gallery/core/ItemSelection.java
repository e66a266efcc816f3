package com.appspot.swisscodemonkeys.gallery.core;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;

import scm.net.ServerConnection;

public class ItemSelection {
    
    public final ServerConnection connection;
    public final ClientInfo clientInfo;
    public final GalleryStats stats;
    public GalleryProto.Cursor cursor;
    public String category;
    public String query;
    
    public ItemSelection(ServerConnection connection, GalleryStats stats, ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
        this.connection = connection;
        this.stats = stats;
    }
    
    /**
     * Choosing a new item clears the shared stats index and the cursor. This keeps positions and
     * paging from the previous selection from carrying over.
     */
    public final void select(String category, String query) {
        this.category = category;
        this.query = query;
        stats.clearIndex();
        cursor = null;
    }

    public interface ClientInfoProvider {
        ClientInfo getClientInfo();
    }
    
    /**
     * Immutable pair of the client's platform and app version, sent with every search.
     */
    public static final class ClientInfo {
        public final int appVersion;
        public final String platform;
        
        public ClientInfo(String platform, int appVersion) {
            this.platform = platform;
            this.appVersion = appVersion;
        }
    }

}
