package com.appspot.swisscodemonkeys.gallery.view;

import com.appspot.swisscodemonkeys.gallery.pick.Selection;

import java.util.List;

/**
 * The gallery screen as its handler sees it: fills the category drawer and reloads the item list.
 */
public interface GalleryView {

  public void showCategories(List<Selection.Category> categories);

  public void reload();
}
