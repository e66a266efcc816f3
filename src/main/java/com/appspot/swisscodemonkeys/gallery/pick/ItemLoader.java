/*
 * Supplies gallery items one page per loadItems call, records item impressions and toggles whether
 * tracking is on.
 */
package com.appspot.swisscodemonkeys.gallery.pick;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.GalleryItem;

import scm.ListException;
import scm.list.PagedAdapter.PageResult;

public interface ItemLoader {

  PageResult<GalleryItem> loadItems() throws ListException;

  void trackImpression(GalleryItem item);

  void setTrackingEnabled(boolean enabled);

}
