/*
 * Joins selection, item loading and click handling, plus intent processing.
 */
package com.appspot.swisscodemonkeys.gallery.pick;

import android.content.Intent;

public interface GalleryHandler extends Selection, ItemLoader, ResultListener {

  void handleIntent(Intent intent);

}
