/*
 * Paged grid adapter for gallery items. PagedAdapter calls loadPage to fetch each next page
 * through the ItemLoader, and calls createItemView and bindItem to build and fill each cell. When
 * loading fails it uses createErrorView, whose retry button calls loadMore again. Tracking on the
 * loader is switched off from onLoadStart until after onLoadEnd, and bindItem reports every bound
 * item through trackImpression.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cmn.ImageLoader;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;
import com.appspot.swisscodemonkeys.gallery.pick.ItemLoader;

import scm.LoadException;
import scm.list.ItemList;
import scm.list.PagedAdapter;

public class GalleryAdapter extends PagedAdapter {

  private ItemLoader loader;
  private int columns;
  private int spacing;

  public GalleryAdapter(Activity context, ItemLoader loader, int spacing) {
    super(context, new ItemList<>());
    this.loader = loader;
    // Fixed at three, and bindItem derives each cell's column from this value, so it must match
    // the number of columns the grid actually shows.
    this.columns = 3;
    this.spacing = spacing;
    loadingLayoutRes = R.layout.loading;
    loadingErrorListener = GalleryAdapter::showLoadingError;
  }

  private void onRetryClicked(View v) {
    loadMore();
  }

  private static void showLoadingError(Activity context) {
    Toast.makeText(context, R.string.loading_error, Toast.LENGTH_LONG).show();
  }

  @Override
  public final View createItemView(Activity context) {
    View view = LayoutInflater.from(context).inflate(R.layout.gallery_item, null);
    ViewHolder holder = new ViewHolder();
    holder.imageView = (ImageView) view.findViewById(R.id.image);
    view.setTag(holder);
    return view;
  }

  public final GalleryProto.GalleryItem itemAt(int position) {
    // The cast is unchecked; the stored items are the ones returned by loadPage.
    return (GalleryProto.GalleryItem) getItem(position);
  }

  @Override
  public final PageResult<GalleryProto.GalleryItem> loadPage() throws LoadException {
    return this.loader.loadItems();
  }

  @Override
  public final void bindItem(View view, Object object, int position) {
    GalleryProto.GalleryItem item = (GalleryProto.GalleryItem) object;
    ViewHolder holder = (ViewHolder) view.getTag();

    String url = item.thumbnailUrl;
    // Example with columns 3: positions 0, 3 and 6 are left, positions 2, 5 and 8 are right, and
    // positions 1, 4 and 7 are middle.
    boolean isLeftColumn = position % columns == 0;
    boolean isRightColumn = position % columns == (columns - 1);

    // Outer columns get no padding on their outer edge; the spacing is split between neighbours.
    if (isLeftColumn) {

      // With spacing 9, a left cell gets right padding 6, a middle cell gets 3 on each side, and a
      // right cell gets left padding 6, so each gap between neighbours is 6+3=9. Every cell gets
      // the full spacing below it.
      view.setPadding(0, 0, spacing * 2 / 3, spacing);
    } else if (isRightColumn) {

      view.setPadding(spacing * 2 / 3, 0, 0, spacing);
    } else {

      view.setPadding(spacing / 3, 0, spacing / 3, spacing);
    }

    ImageLoader.getInstance().loadImage(holder.imageView, url, R.drawable.placeholder);
    // Reported on every bind, even though tracking is switched off on the loader while a page is
    // loading (see onLoadStart).
    loader.trackImpression(item);
  }

  @Override
  public final View createErrorView(Activity context) {
    View view = context.getLayoutInflater().inflate(R.layout.simple_loading_error, null);
    view.findViewById(R.id.retry_button).setOnClickListener(this::onRetryClicked);

    return view;
  }

  @Override
  public final void onLoadStart() {
    // Tracking is disabled before the superclass starts loading and re-enabled only after its
    // onLoadEnd, so the switch covers the whole load.
    loader.setTrackingEnabled(false);
    super.onLoadStart();
  }

  @Override
  public final void onLoadEnd() {
    super.onLoadEnd();
    loader.setTrackingEnabled(true);
  }

  /**
   * Stored in each item view's tag by createItemView so that bindItem can reach the image without
   * calling findViewById.
   */
  static final class ViewHolder {

    ImageView imageView;
  }
}
