/*
 * Drives the gallery picker screen: it turns the launching intent into a search query or a
 * category choice, loads result pages from the gallery server, records impressions and clicks, and
 * hands clicked items to a ResultListener. Query, category and page cursor live in the shared
 * ItemSelection, which selectCategory and handleIntent set and loadItems reads and advances; each
 * new selection is followed by view.reload so loading starts again.
 */
package com.appspot.swisscodemonkeys.gallery.pick;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.widget.Toast;

import cmn.Prefs;
import cmn.ServerConfig;

import com.appspot.swisscodemonkeys.g.ConfigProvider;
import com.appspot.swisscodemonkeys.g.SuggestionsConfig;
import com.appspot.swisscodemonkeys.gallery.core.CategorySource;
import com.appspot.swisscodemonkeys.gallery.core.GalleryStats;
import com.appspot.swisscodemonkeys.gallery.core.ItemSelection;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.EventType;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.SearchRequest;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto.SearchResponse;
import com.appspot.swisscodemonkeys.gallery.view.GalleryView;

import scm.ListException;
import scm.ServerException;
import scm.net.ServerConnection;
import scm.list.PagedAdapter.PageResult;
import vw.Analytics;
import vw.PageViews;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class GalleryController implements GalleryHandler {

  protected final Activity activity;
  protected final GalleryView view;
  protected final GalleryStats tracker;
  protected final ResultListener resultListener;
  protected final ItemSelection repository;
  private final List<Category> categories;
  private final boolean fromGetContent;
  /**
   * Built once for all instances; each controller opens its own ServerConnection with it.
   */
  private static final ServerConfig SERVER_CONFIG;

  static {
    ServerConfig.Builder builder =
        ServerConfig.forHosts("http://gallery-a.example,http://gallery-b.example");
    builder.path = "/api/gallery?action=";
    builder.prefKey = "server_gallery";
    builder.port = 8122;
    SERVER_CONFIG = builder.build();
  }

  /**
   * Stays -1 until selectCategory runs, so isSelected is false for every index until then.
   */
  private int selectedIndex = -1;

  public GalleryController(Activity activity, GalleryView view,
      ResultListener resultListener) {
    this.activity = activity;
    this.view = view;
    this.tracker = GalleryStats.getInstance();
    this.resultListener = resultListener;
    // The application object must implement both ClientInfoProvider and CategorySource, or these
    // casts throw ClassCastException.
    ItemSelection.ClientInfo clientInfo =
        ((ItemSelection.ClientInfoProvider) activity.getApplication()).getClientInfo();
    repository = new ItemSelection(new ServerConnection(SERVER_CONFIG), tracker, clientInfo);
    this.categories = ((CategorySource) this.activity.getApplication()).getCategories();
    // True when launched with ACTION_GET_CONTENT; copied into every logged impression and click as
    // secondaryFlag.
    this.fromGetContent = TextUtils.equals(activity.getIntent().getAction(),
        Intent.ACTION_GET_CONTENT);
  }

  @Override
  public final PageResult<GalleryItem> loadItems() throws ListException {
    try {
      SearchRequest.Builder builder = SearchRequest.newBuilder();
      builder.setPlatform(repository.clientInfo.platform);
      // A stored cursor from the previous response is sent back so the next page follows on; with
      // none, no cursor field is set.
      if (repository.cursor != null) {
        builder.setCursor(repository.cursor);
      }
      builder.setAppVersion(repository.clientInfo.appVersion);
      // A query takes precedence over a category; a selection with neither cannot be loaded.
      if (repository.query != null) {
        builder.setQuery(repository.query);
      } else {
        if (repository.category == null) {
          throw new IllegalStateException("Both, category and query are null");
        }
        builder.setCategory(repository.category);
      }
      SearchRequest request = builder.build();
      SearchResponse response = repository.connection.call(request, "search",
          SearchResponse.getDefaultInstance());
      PageResult<GalleryItem> result = new PageResult<>();
      result.items = response.items;
      repository.stats.loadIndex(response);
      // The page is the last one when the response cursor reports no more results; storing that
      // cursor afterwards makes the next call fetch the following page.
      result.lastPage = !response.getCursor().hasMore;
      repository.cursor = response.getCursor();
      return result;
    } catch (IOException | ServerException e) {
      // Shows the error on the UI thread (this runs on the page-loading worker), then rethrows so
      // the caller still sees the failed load.
      activity.runOnUiThread(() -> Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show());
      throw new ListException(e.getMessage(), e);
    }
  }

  /**
   * Selects the category at the given index of {@link #categories}.
   */
  @Override
  public final void selectCategory(int index) {
    // An index outside categories throws IndexOutOfBoundsException. The category path serves both
    // as the analytics query and as the selection, passed with a null query.
    String tag = categories.get(index).path;
    Analytics.getInstance().trackQuery(tag);
    repository.select(tag, null);
    view.reload();
    PageViews.trackPage("/browse/" + categories.get(index).path);
    // Set last, so isSelected reports the new category only after the reload has been requested.
    selectedIndex = index;
  }

  @Override
  public void onActivityResult(int request, int result, Intent data) {
    resultListener.onActivityResult(request, result, data);
  }

  @Override
  public final void handleIntent(Intent intent) {
    view.showCategories(categories);
    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
      String query = intent.getStringExtra(SearchManager.QUERY);
      Analytics.getInstance().trackQuery(query);
      repository.select(null, query);

      Application app = activity.getApplication();
      // Recent suggestions are saved only when the application supplies a SuggestionsConfig; the
      // search itself runs either way.
      SuggestionsConfig cfg = app instanceof ConfigProvider
          ? ((ConfigProvider) app).getConfig() : null;
      if (null != cfg) {
        (new SearchRecentSuggestions(activity, cfg.authority, cfg.mode))
            .saveRecentQuery(query, null);
      }
      try {
        // UTF-8 is a charset every Java platform must support, so the empty catch is not reached
        // in practice.
        PageViews.trackPage("/search?q=" + URLEncoder.encode(query, "UTF-8"));
      } catch (UnsupportedEncodingException e) {
      }
      view.reload();
    } else {
      // Seconds since the stored last update time, with the current time converted from
      // milliseconds.
      int secondsSinceUpdate = (int) ((System.currentTimeMillis()) / 1000
          - Prefs.getInstance().getLastUpdateTime());
      // Three days is 259200 seconds: an update four days ago gives 345600, above the limit, so
      // category 0 is selected, while one a day ago gives 86400, so category 1. The second branch
      // needs categories to hold at least two entries.
      if (secondsSinceUpdate > 60 * 60 * 24 * 3) {
        selectCategory(0);
      } else {
        selectCategory(1);
      }
    }
  }

  @Override
  public final void trackImpression(GalleryItem item) {
    GalleryStats.ActionParams params = new GalleryStats.ActionParams(item);
    params.secondaryFlag = fromGetContent;
    tracker.logEvent(item.id, EventType.IMPRESSION, params);
  }

  @Override
  public final void setTrackingEnabled(boolean enabled) {
    tracker.enabled = enabled;
  }
  
  @Override
  public final String getQuery() {
	return repository.query;
  }
  
  @Override
  public void onItemClick(GalleryItem item) {
    GalleryStats.ActionParams params = new GalleryStats.ActionParams(item);
    params.secondaryFlag = fromGetContent;
    // Logged before the listener runs, so the click is recorded whatever the listener then does.
    tracker.logEvent(item.id, EventType.CLICK, params);
    resultListener.onItemClick(item);
  }

  @Override
  public final boolean isSelected(int index) {
	return index == selectedIndex;
  }
}
