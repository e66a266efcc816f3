/*
 * Builds a grid of colour swatches inside an alert dialog. show stores the given colour in the
 * fragment arguments, so it survives re-creation of the fragment, and onCreateDialog reads it back
 * to give the matching swatch the thick border. Listeners sit in one static list shared by all
 * dialogs and learn which dialog answered through its tag.
 */
package colorpicker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridLayout;

import cmn.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Palette dialog. A tap on a swatch sends its colour, with the tag the dialog was shown under, to
 * every registered listener and closes the dialog. The colour passed to show is outlined.
 */
public class ColorPickerDialog extends DialogFragment {

  public interface OnColorSelectedListener {
    void onColorSelected(int color, String tag);
  }

  private static final int[] PALETTE = {
      Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.WHITE, Color.RED,
      0xffff8800, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

  /**
   * Static, so listeners outlive any dialog instance and stay registered until removeListener is
   * called.
   */
  private static final List<OnColorSelectedListener> listeners = new ArrayList<>();

  public static void show(FragmentManager manager, int color, String tag) {
    ColorPickerDialog dialog = new ColorPickerDialog();
    Bundle args = new Bundle();
    args.putInt("color", color);
    dialog.setArguments(args);
    dialog.show(manager, tag);
  }

  public static void addListener(OnColorSelectedListener listener) {
    listeners.add(listener);
  }

  public static void removeListener(OnColorSelectedListener listener) {
    listeners.remove(listener);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Compared exactly with each palette entry, so a colour not in PALETTE outlines no swatch.
    int selected = getArguments().getInt("color");
    int size = DisplayUtil.dpToPx(48);
    GridLayout grid = new GridLayout(getActivity());
    // Four columns, so the twelve colours form three rows.
    grid.setColumnCount(4);
    for (final int color : PALETTE) {
      GradientDrawable swatch = new GradientDrawable();
      swatch.setColor(color);
      swatch.setStroke(DisplayUtil.dpToPx(color == selected ? 4 : 1), Color.GRAY);
      View view = new View(getActivity());
      view.setBackground(swatch);
      view.setOnClickListener(v -> onColorClicked(color));
      GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
      lp.width = size;
      lp.height = size;
      // A sixth of the swatch size on each side, e.g. about 8 dp around a 48 dp swatch.
      lp.setMargins(size / 6, size / 6, size / 6, size / 6);
      grid.addView(view, lp);
    }
    return new AlertDialog.Builder(getActivity()).setView(grid).create();
  }

  private void onColorClicked(int color) {
    // A copy, so a listener may unregister while being told.
    for (OnColorSelectedListener listener : new ArrayList<>(listeners)) {
      // getTag is the tag passed to show, which lets one listener tell several dialogs apart.
      listener.onColorSelected(color, getTag());
    }
    dismiss();
  }
}
