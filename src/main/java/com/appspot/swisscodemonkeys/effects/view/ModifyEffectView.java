/*
 * Shows a preview of an effect applied to one image layer and builds a control for each effect
 * parameter. bind copies the layer and the document drawable, then puts the copy in place of the
 * original layer inside the copied document. rebuildControls creates a slider for each float
 * setting and a colour button for each int setting, then calls refreshImage. refreshImage runs the
 * effect on the source bitmap and sets the result as the copied layer's bitmap. Slider moves and
 * colour picks write into the Setting objects and trigger a new render, and replaced effect
 * bitmaps go back to BitmapPool.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import cmn.CompatImageView;
import cmn.DisplayUtil;

import colorpicker.ColorPickerDialog;

import com.appspot.swisscodemonkeys.effects.R;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.image.effects.Setting;
import com.zalnonex.image.layer.BitmapLayer;
import com.zalnonex.image.layer.ImageLayerDrawable;

public class ModifyEffectView extends LinearLayout {
    private CompatImageView imageView;
    private View loadingView;
    private LinearLayout controls;
    /**
     * Copy of the bound layer that lives inside layerDrawable; its bitmap is replaced on each
     * refresh.
     */
    private BitmapLayer layer;
    private ImageLayerDrawable layerDrawable;
    /**
     * sourceBitmap is the effect input; layerBitmap is the bound layer's original bitmap, which is
     * never released to the pool.
     */
    private Bitmap sourceBitmap, layerBitmap;
    private ImageEffects.Effect effect;

    public ModifyEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.modify_effect_view, this);

        this.imageView = (CompatImageView) findViewById(R.id.image);
        this.loadingView = findViewById(R.id.loading);
        this.controls = (LinearLayout) findViewById(R.id.controls);
    }

    private View createColorButton(final Setting.IntSetting param) {
        Context context = getContext();
        // onColorClicked opens the picker through the activity's support fragment manager, so any
        // other context is rejected when the button is built.
        if (!(context instanceof FragmentActivity)) {
            throw new RuntimeException("Effects with ColorParameters can only be used from a FragmentActivity.");
        }

        ColorParameterButton button = ColorParameterButton.create(context);
        button.setText(param.key);
        button.setColor(param.value);
        button.setOnClickListener(view -> onColorClicked(param, view));
        return button;
    }

    private ParameterSlider createSeekBar(final Setting.FloatSetting param) {
        ParameterSlider slider = new ParameterSlider(getContext());
        // A 100 ms delay debounces the slider, so the effect is reapplied only after the value
        // stops changing.
        slider.setDelay(100);
        slider.setParameter(param);
        slider.addListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slider writes the new value into the setting before notifying listeners, so
                // this refresh already sees it.
                refreshImage();
            }
        });
        return slider;
    }

    private void rebuildControls() {
        // bind sets both of these together; before that there is nothing to build or render.
        if (effect == null || sourceBitmap == null) {
            return;
        }

        int paramCount = effect.getParameters().size();
        controls.removeAllViews();
        controls.setVisibility(paramCount == 0 ? View.GONE : View.VISIBLE);

        for (Setting param : this.effect.getParameters()) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            View v;
            if (param instanceof Setting.FloatSetting) {
                v = createSeekBar((Setting.FloatSetting)param);
            } else if (param instanceof Setting.IntSetting) {
                v = createColorButton((Setting.IntSetting)param);
                lp.topMargin = DisplayUtil.dpToPx( 8);
            } else {
                // Settings of other types get no control but still count in paramCount, so if the
                // last parameter is unsupported, no control gets the bottom margin.
                continue;
            }

            // The last control gets 1dp below a colour button or 8dp below a slider.
            if (param == this.effect.getParameters().get(paramCount - 1)) {
                lp.bottomMargin = param instanceof Setting.IntSetting ? DisplayUtil.dpToPx( 1) : DisplayUtil.dpToPx( 8);
            }

            controls.addView(v, lp);
        }

        // Rebuilding ends with a refresh, so both binding and picking a colour re-render the
        // preview.
        refreshImage();
    }

    /**
     * Kept in a field so the same instance is passed to addListener and to removeListener.
     */
    private final ColorPickerDialog.OnColorSelectedListener colorListener =
            (color, tag) -> setParameterValue(color, tag);

    /**
     * The picker reports the setting's key as its tag (see onColorClicked), so the key is matched
     * to find the IntSetting. The first match wins, and a tag that matches nothing is ignored.
     */
    private void setParameterValue(int color, String tag) {
        Setting.IntSetting param = null;
        if (effect != null) {
            for (Setting p : this.effect.getParameters()) {
                if (p instanceof Setting.IntSetting && TextUtils.equals(p.key, tag)) {
                    param = (Setting.IntSetting) p;
                    break;
                }
            }
        }

        if(param != null) {
            param.value = color;
            // Rebuilding, rather than only refreshing, recreates the button so it shows the new
            // colour.
            rebuildControls();
        }
    }

    private void onColorClicked(final Setting.IntSetting param,
                                @SuppressWarnings("UnusedParameters") View view) {
        ColorPickerDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(),
                param.value, param.key);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached, so a detached view gets no
        // colour picks.
        ColorPickerDialog.addListener(colorListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        ColorPickerDialog.removeListener(colorListener);
        super.onDetachedFromWindow();
    }

    private void refreshImage() {
        try {
            // The previous bitmap is released only if an earlier refresh produced it; the bound
            // layer's original bitmap is kept.
            Bitmap oldBitmap = layer.getBitmap();
            layer.setBitmap(effect.apply(sourceBitmap));
            if (oldBitmap != layerBitmap) {
                BitmapPool.getInstance().releaseBitmap(oldBitmap);
            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(getContext(), R.string.out_of_memory_toast, Toast.LENGTH_LONG).show();
        }

        Drawable shownDrawable = this.imageView.getDrawable();
        // If the copied drawable is already shown, it only needs to be redrawn; otherwise it is
        // installed.
        if (shownDrawable == layerDrawable) {
            this.imageView.invalidate();
        } else {
            this.imageView.setImageDrawable(layerDrawable);
        }
    }

    public final void bind(ImageLayerDrawable document, Bitmap source, BitmapLayer layer, ImageEffects.Effect effect) {
        // Releases the bitmap left on the previous layer copy unless it is that bind's original.
        // On the first bind both values are null, so nothing is released.
        Bitmap oldBitmap = (this.layer != null ? this.layer.getBitmap() : null);
        if (oldBitmap != layerBitmap) {
            BitmapPool.getInstance().releaseBitmap(oldBitmap);
        }

        // Captured before copying, so later refreshes and binds can tell the original bitmap apart
        // from effect output.
        layerBitmap = layer.getBitmap();
        this.layer = layer.copy();
        this.layerDrawable = document.copy();
        // The copied document shows the layer copy in place of the original, so effect results
        // render without changing the caller's layer object.
        this.layerDrawable.replaceLayer(layer, this.layer);
        this.sourceBitmap = source;
        this.effect = effect;
        rebuildControls();
    }

    public CompatImageView getImageView() {
        return imageView;
    }

    public String getLayerName() {
        // Null until bind has been called.
        return layer == null ? null : layer.name;
    }

    public View getLoadingView() {
        return loadingView;
    }
}
