/*
 * Joins list adapters and standalone views end to end into one adapter. A position is mapped by
 * walking the pieces in order and subtracting each piece's row count until the position lands
 * inside one piece. Item, view, view-type and enabled lookups then go to that piece with the local
 * position.
 */
package scm.list;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters and single views (e.g. headers) one after another in one list. The
 * single views are not clickable.
 */
public class MergeAdapter extends BaseAdapter {

  /** Each piece is a ListAdapter or a View. */
  private final List<Object> pieces = new ArrayList<>();

  /**
   * Registered on every added adapter, so a change in any one of them re-notifies this merged
   * list.
   */
  private final DataSetObserver observer = new DataSetObserver() {
    @Override
    public void onChanged() {
      notifyDataSetChanged();
    }
  };

  public void addAdapter(ListAdapter adapter) {
    pieces.add(adapter);
    adapter.registerDataSetObserver(observer);
    notifyDataSetChanged();
  }

  public void addView(View view) {
    pieces.add(view);
    notifyDataSetChanged();
  }

  /**
   * A view fills exactly one row; an adapter fills as many rows as it reports now.
   */
  private static int sizeOf(Object piece) {
    return piece instanceof View ? 1 : ((ListAdapter) piece).getCount();
  }

  /** Index of the piece that holds the position, and the position within it. */
  private int[] locate(int position) {
    // Example: pieces [view, 3-row adapter, 2-row adapter] and position 3. The view takes 1,
    // leaving 2, which is under 3, so the result is {1, 2}.
    for (int i = 0; i < pieces.size(); i++) {
      int size = sizeOf(pieces.get(i));
      if (position < size) {
        return new int[] {i, position};
      }
      position -= size;
    }
    throw new IndexOutOfBoundsException("position " + position + " past the end");
  }

  @Override
  public int getCount() {
    int count = 0;
    for (Object piece : pieces) {
      count += sizeOf(piece);
    }
    return count;
  }

  @Override
  public Object getItem(int position) {
    int[] at = locate(position);
    Object piece = pieces.get(at[0]);
    return piece instanceof View ? piece : ((ListAdapter) piece).getItem(at[1]);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int[] at = locate(position);
    Object piece = pieces.get(at[0]);
    return piece instanceof View ? (View) piece
        : ((ListAdapter) piece).getView(at[1], convertView, parent);
  }

  @Override
  public int getViewTypeCount() {
    // Adds up the adapters' type counts, since views add none. The result is kept at least 1
    // because ListView needs a positive count.
    int count = 0;
    for (Object piece : pieces) {
      if (piece instanceof ListAdapter) {
        count += ((ListAdapter) piece).getViewTypeCount();
      }
    }
    return Math.max(count, 1);
  }

  /** Each adapter's view types follow those of the adapters before it; single views are not recycled. */
  @Override
  public int getItemViewType(int position) {
    int[] at = locate(position);
    // Shifts the piece's types past those of earlier adapters so they cannot collide. With A (2
    // types), a view, then B, B's type 1 becomes 3.
    int offset = 0;
    for (int i = 0; i < at[0]; i++) {
      if (pieces.get(i) instanceof ListAdapter) {
        offset += ((ListAdapter) pieces.get(i)).getViewTypeCount();
      }
    }
    Object piece = pieces.get(at[0]);
    return piece instanceof View ? IGNORE_ITEM_VIEW_TYPE
        : offset + ((ListAdapter) piece).getItemViewType(at[1]);
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    int[] at = locate(position);
    Object piece = pieces.get(at[0]);
    // Rows that are views, and rows that their adapter disables, are not selectable.
    return piece instanceof ListAdapter && ((ListAdapter) piece).isEnabled(at[1]);
  }
}
