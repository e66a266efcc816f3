/*
 * Shows media-store images in a grid and lets the user tick a set of file paths, then returns them
 * joined into one string as the activity result. A cursor loader chosen by loaderId queries the
 * external images table with the selection CycleImageSource builds for all images, the default
 * folder or the camera folder. Each finished cursor is swapped into the GalleryAdapter. The
 * adapter's selectedPaths set is the shared selection state: it starts from the saved custom
 * paths, changes through taps, select-all and source switches, and drives the select-all button
 * text.
 */
package com.appspot.swisscodemonkeys.livewallpaper.cycleimages;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import cmn.BaseActivity;

import com.appspot.swisscodemonkeys.livewallpaper.cycleimages.CycleImageSource.SelectionBuilder;
import com.appspot.swisscodemonkeys.livewallpaper.cycleimages.CycleImageSource.SourceMode;
import com.appspot.swisscodemonkeys.resources.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

// Lets the user pick individual images from the media store.

public class ImageSelectionActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
  private static final String TAG = "ImageSelectionActivity";

  private GridView gridView;

  private View toggleButton;

  private View saveButton;

  private Button selectAllButton;

  // 1 = all images, 2 = default folder, 3 = camera folder
  private int loaderId = 1;

  GalleryAdapter adapter;

  @Override
  public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // The branches differ only in source mode; the projection puts _id at column 0 and the file
    // path (_data) at column 1, which toggleSelectAll reads by index.
    if (id == 3) {
      SelectionBuilder selectionBuilder =
          CycleImageSource.getInstance(this).buildSelection(SourceMode.MODE_CAMERA_FOLDER);

      String[] projection = {"_id", "_data"};

      return new CursorLoader(this,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selectionBuilder.selection.toString(),
                selectionBuilder.getSelectionArgs(), null);

    } else if (id == 2) {
      SelectionBuilder selectionBuilder =
          CycleImageSource.getInstance(this).buildSelection(SourceMode.MODE_DEFAULT_FOLDER);

      String[] projection = {"_id", "_data"};

      return new CursorLoader(this,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selectionBuilder.selection.toString(),
                selectionBuilder.getSelectionArgs(), null);

    } else {
      SelectionBuilder selectionBuilder =
          CycleImageSource.getInstance(this).buildSelection(SourceMode.MODE_ALL_IMAGES);

      String[] projection = {"_id", "_data"};

      return new CursorLoader(this,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selectionBuilder.selection.toString(),
                selectionBuilder.getSelectionArgs(), null);
    }
  }

  @Override
  public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    
    // Swaps in the new cursor, then recomputes the button label because the item count may have
    // changed.
    adapter.swapCursor(cursor);

    updateToggleText();

  }

  @Override
  public final void onLoaderReset(Loader<Cursor> loader) {
    // Drops the cursor so the adapter no longer reads from it.
    adapter.swapCursor(null);
    updateToggleText();
  }

  
  /**
   * Every bulk selection change goes through here so the button text stays in step with the
   * adapter.
   */
  protected final void applySelection(Set<String> selection) {
    adapter.setSelectedPaths(selection);
    updateToggleText();
  }

  /**
   * If the selected count equals the item count, the selection is cleared; otherwise every path in
   * the current cursor is selected, so with 5 items and 3 selected, all 5 paths are collected.
   */
  protected final void toggleSelectAll() {
    if (adapter.selectedPaths.size() == adapter.getCount()) {
      applySelection(null);
    } else {
      Set<String> paths = new HashSet<String>(adapter.getCount());
      for (int i = 0; i < adapter.getCount(); i++) {
        Cursor c = (Cursor)adapter.getItem(i);
        // Column 1 is _data, the file path, from the projection in onCreateLoader.
        String path = c.getString(1);
        paths.add(path);
      }
      applySelection(paths);

    }
  }

  final void updateToggleText() {
    // Equal counts mean everything counts as checked, so the button offers "select none";
    // otherwise it offers "select all".
    boolean allCurrentlyChecked = adapter.selectedPaths.size() == adapter.getCount();
    selectAllButton.setText(getString(allCurrentlyChecked ? R.string.select_none : R.string.select_all));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.image_selection_activity);
    
    gridView = (GridView)findViewById(R.id.list);

    toggleButton = findViewById(R.id.toggle);

    saveButton = findViewById(R.id.save);

    selectAllButton = (Button)findViewById(R.id.select_all);

    // attempt to open the android media database cursor
    LoaderManager.getInstance(this).initLoader(loaderId, null, ImageSelectionActivity.this);
    
    // Created before the saved selection is applied, because applySelection writes into it.
    adapter = new GalleryAdapter(this);
    
    // Starts from the previously saved custom paths, so earlier picks show as checked.
    Set<String> selected = CycleImageSource.getInstance(this).loadCustomPaths();
    applySelection(selected);
    
    gridView.setAdapter(adapter);

    toggleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Cycles 1 → 2 → 3 → 1 (all images, default folder, camera folder); each switch clears the
        // selection and starts the loader for the new id.
        if (loaderId == 1) {
          loaderId = 2;
        } else if (loaderId == 2) {
          loaderId = 3;
        } else if (loaderId == 3) {
          loaderId = 1;
        }
        applySelection(null);
        LoaderManager.getInstance(ImageSelectionActivity.this).initLoader(loaderId, null, ImageSelectionActivity.this);
      }
    });

    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // An empty selection is refused with a toast, and the activity stays open.
        if (adapter.selectedPaths.size() > 0) {
          Intent intent = new Intent();
          // Paths are joined by CycleImageSource.join under the extra key that
          // ImageSelectionModeActivity reads back.
          intent.putExtra("scm.ImageSelectionActivity.SELECTED_IMAGES", CycleImageSource.join(new ArrayList<String>(adapter.selectedPaths)));
          setResult(Activity.RESULT_OK, intent);
          finish();
        } else {
          Toast.makeText(getApplicationContext(), "Please select at least one image", Toast.LENGTH_LONG).show();
        }
      }
    });

    selectAllButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        toggleSelectAll();
      }
    });

    gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
      @Override
      public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The grid's row id is looked up as a path; the path, not the id, is what the selection
        // stores.
        String path = CycleImageSource.getInstance(getApplicationContext()).getPathForId(id);
        if (path != null) {
          boolean selected = adapter.selectedPaths.contains(path);
          if (selected) {
            adapter.selectedPaths.remove(path);
          } else {
            adapter.selectedPaths.add(path);
          }
          // selected now holds the new state, which shows or hides the check overlay on the tapped
          // view directly instead of rebinding the grid.
          selected = !selected;

          GalleryAdapter.ViewHolder tag = (GalleryAdapter.ViewHolder)itemView.getTag();
          tag.overlay.setVisibility(selected ? View.VISIBLE : View.GONE);

          updateToggleText();
        } else {
          Toast.makeText(getApplicationContext(), "An error occurred", Toast.LENGTH_LONG).show();
        }
      }
    });

  }

}
