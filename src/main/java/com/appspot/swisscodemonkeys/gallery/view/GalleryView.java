package com.appspot.swisscodemonkeys.gallery.view;

import com.appspot.swisscodemonkeys.gallery.pick.Selection;

import java.util.List;

/**
 * Callbacks for a category load: one on success, one on failure.
 */
public interface GalleryView {

  public void onItemsLoaded(List<Selection.Category> categories);

  public void onLoadFailed();
}
