package com.appspot.swisscodemonkeys.gallery.pick;

import android.content.Intent;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.GalleryItem;

/**
 * A class handling the result of an item being selected, like showing a preview and etc.
 */
public interface ResultListener {

  void onItemClick(GalleryItem item);

  /**
   * Receives every activity result, so implementations must ignore request codes they did not
   * start.
   */
  void onActivityResult(int request, int result, Intent data);

}
