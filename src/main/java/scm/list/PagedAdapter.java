package scm.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cmn.BackgroundTask;

import scm.LoadException;

import java.util.List;

/**
 * A list that loads its items page by page. Each page comes from {@link #loadPage()}, which runs
 * off the main thread, and is appended to {@link #items} until a page is the last one. While a page
 * loads the list ends in a loading row; after a failed load it ends in an error view, whose retry
 * calls {@link #loadMore()}. Nothing loads before the owner's first {@link #loadMore()}; after that,
 * scrolling near the end loads the next page.
 */
public abstract class PagedAdapter extends BaseAdapter {

  private static final int TYPE_ITEM = 0;
  private static final int TYPE_LOADING = 1;
  private static final int TYPE_ERROR = 2;

  /** Rows this close to the end make the scroll listener load the next page. */
  private static final int LOAD_AHEAD = 6;

  /** Told when a page fails to load. */
  public interface LoadingErrorListener {
    void onLoadingError(Activity activity);
  }

  /** One page of items; lastPage is true when no page follows. */
  public static class PageResult<T> {
    public List<T> items;
    public boolean lastPage;
  }

  protected final Activity activity;
  public final ItemList<Object> items;
  /** Pages loaded since the last reset to 0. */
  public int page;
  public BackgroundTask<Void, Void, Object> loadTask;
  public int loadingLayoutRes;
  public LoadingErrorListener loadingErrorListener;
  private boolean lastPage;
  private boolean failed;

  public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
      if (page > 0 && !lastPage && !failed && firstVisible + visibleCount >= totalCount - LOAD_AHEAD) {
        loadMore();
      }
    }
  };

  public PagedAdapter(Activity activity, ItemList<Object> items) {
    this.activity = activity;
    this.items = items;
  }

  public abstract View createItemView(Activity activity);

  public abstract void bindItem(View view, Object item, int position);

  /** Loads the page after the ones in {@link #items}; called off the main thread. */
  public abstract PageResult<?> loadPage() throws LoadException;

  public abstract View createErrorView(Activity activity);

  /** Called on the main thread before a page starts loading. */
  public void onLoadStart() {
  }

  /** Called on the main thread after a page has loaded or failed. */
  public void onLoadEnd() {
  }

  /** Starts loading the next page, unless a load is running. */
  public void loadMore() {
    if (loadTask != null) {
      return;
    }
    failed = false;
    onLoadStart();
    loadTask = new BackgroundTask<Void, Void, Object>() {
      @Override
      public Object doInBackground(Void... params) {
        try {
          return loadPage();
        } catch (LoadException e) {
          return e;
        }
      }

      @Override
      public void onPostExecute(Object result) {
        loadTask = null;
        if (result instanceof PageResult) {
          PageResult<?> pageResult = (PageResult<?>) result;
          items.entries.addAll(pageResult.items);
          lastPage = pageResult.lastPage;
          page++;
        } else {
          failed = true;
        }
        onLoadEnd();
        if (failed && loadingErrorListener != null) {
          loadingErrorListener.onLoadingError(activity);
        }
        notifyDataSetChanged();
      }
    };
    loadTask.execute();
    notifyDataSetChanged();
  }

  private boolean hasExtraRow() {
    return loadTask != null || failed;
  }

  @Override
  public int getCount() {
    return items.entries.size() + (hasExtraRow() ? 1 : 0);
  }

  @Override
  public Object getItem(int position) {
    return position < items.entries.size() ? items.entries.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return 3;
  }

  @Override
  public int getItemViewType(int position) {
    if (position < items.entries.size()) {
      return TYPE_ITEM;
    }
    return failed ? TYPE_ERROR : TYPE_LOADING;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return position < items.entries.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    switch (getItemViewType(position)) {
      case TYPE_LOADING:
        return convertView != null ? convertView
            : activity.getLayoutInflater().inflate(loadingLayoutRes, parent, false);
      case TYPE_ERROR:
        return convertView != null ? convertView : createErrorView(activity);
      default:
        View view = convertView != null ? convertView : createItemView(activity);
        bindItem(view, items.entries.get(position), position);
        return view;
    }
  }
}
