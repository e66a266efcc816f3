/*
 * A labelled seek bar that edits a FloatSetting, mapping progress 0 to 100 linearly onto the
 * setting's min to max. setParameter sets the starting position and installs a listener. Start and
 * stop touch events go straight to listeners added with addListener, while progress changes go
 * through updateValue. A change is applied at once when delay is 0, or else after a Timer delay
 * that restarts on each change. Delayed updates are posted through a Handler made on the thread
 * that built the view, and updateValue writes setting.value before notifying listeners.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatSeekBar;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cmn.DisplayUtil;

import com.appspot.swisscodemonkeys.image.effects.Setting;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class ParameterSlider extends LinearLayout {

    private TextView label;
    private Setting.FloatSetting setting;
    private AppCompatSeekBar slider;
    /**
     * 0 means progress changes are applied on the spot, with no timer.
     */
    int delay = 0;
    List<SeekBar.OnSeekBarChangeListener> listeners;

    public ParameterSlider(Context context) {
        super(context, null);
        listeners = new ArrayList<SeekBar.OnSeekBarChangeListener>();
        setOrientation(LinearLayout.VERTICAL);
        handler = new Handler();
        label = new TextView(getContext());
        label.setPadding(DisplayUtil.dpToPx( 16), 0, 0, 0);
        slider = new AppCompatSeekBar(getContext());
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider.setMax(100);
    }

    /**
     * Drops any pending delayed update; a call with nothing pending does nothing.
     */
    protected final synchronized void cancelTimer() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
    }

    public final void addListener(SeekBar.OnSeekBarChangeListener l) {
        listeners.add(l);
    }

    /**
     * Each call replaces the pending timer, so during a fast drag only the last change is applied,
     * delay ms after movement stops.
     */
    protected final synchronized void scheduleUpdate(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (timer != null) {
            cancelTimer();
        }
        timer = new Timer();
        // The task cancels its own Timer through this local, because a later call may already have
        // replaced the field.
        final Timer current = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer holds this one task, so its thread ends once it has run.
                current.cancel();
                // Posting to the handler makes listeners run on the view's thread instead of the
                // timer thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateValue(seekBar, progress, fromUser);
                    }
                });

            }
        }, delay);
    }

    protected final void updateValue(SeekBar seekBar, int progress, boolean fromUser) {
        synchronized (this) {
            // Reads the slider's current progress rather than the captured value. Example: min 0,
            // max 2, progress 25 gives 0 + 0.25 × 2 = 0.5.
            setting.value = setting.min + slider.getProgress() / 100.0f * (setting.max - setting.min);
            for (SeekBar.OnSeekBarChangeListener l : listeners) {
                l.onProgressChanged(seekBar, progress, fromUser);
            }
        }
    }

    private Timer timer;
    private Handler handler;

    public final float getValue() {
        return setting.value;
    }

    public final void setDelay(int delayInMilliseconds) {
        // Any update pending under the old delay is dropped, not applied.
        cancelTimer();
        this.delay = delayInMilliseconds;
    }

    public final void setParameter(Setting.FloatSetting setting) {
        this.setting = setting;
        label.setText(this.setting.key);
        float range = setting.max - setting.min;
        // The inverse of updateValue's mapping: a value of 0.5 in 0 to 2 gives round(100 × 0.5 /
        // 2) = 25.
        int progress = Math.round(100 * (setting.value - setting.min) / range);
        // On the first call the listener below is not yet installed, so setting the start position
        // neither updates the value nor notifies listeners.
        slider.setProgress(progress);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                for (SeekBar.OnSeekBarChangeListener l : listeners) {
                    l.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                for (SeekBar.OnSeekBarChangeListener l : listeners) {
                    l.onStopTrackingTouch(seekBar);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (delay == 0) {
                    updateValue(seekBar, progress, fromUser);
                } else {
                    cancelTimer();
                    scheduleUpdate(seekBar, progress, fromUser);
                }
            }
        });
        slider.invalidate();
    }
}
