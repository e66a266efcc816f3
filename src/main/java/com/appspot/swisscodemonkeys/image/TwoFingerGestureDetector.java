/*
 * Tracks a two-finger gesture from raw touch events and reports to a listener how the angle
 * between the first two pointers changes and where their midpoint is. onTouchEvent starts tracking
 * when a second pointer goes down and asks the listener whether to follow the gesture. While the
 * gesture is accepted it sends updates on moves, and it ends the gesture when a pointer goes up or
 * the event is cancelled. The public focusX, focusY and rotation fields hold the latest values and
 * are meant to be read inside the listener callbacks.
 */
package com.appspot.swisscodemonkeys.image;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A detector for two-finger rotation gestures.
 */
public final class TwoFingerGestureDetector {

    private final Context context;
    private final TwoFingerGestureListener listener;

    public float focusX;
    public float focusY;
    /**
     * The change in angle, in radians, since the previous update, not the total since the gesture
     * began.
     */
    public float rotation;

    /**
     * rotating means two pointers are down and being tracked; active means the listener accepted
     * the gesture in onGestureStart and is owed an onGestureEnd.
     */
    private boolean rotating;
    private boolean active;
    private float previousPressure;
    private float pressure;
    private long startTime;
    private float startAngle;
    private float previousAngle;
    private float angle;

    public TwoFingerGestureDetector(Context context, TwoFingerGestureListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * The angle of the line from the first point to the second, in radians between -pi and pi; for
     * (0,0) to (1,1) it is pi/4. Screen y grows downward, so a growing angle turns clockwise on
     * screen.
     */
    private static float angleBetween(float x0, float y0, float x1, float y1) {
        return (float) Math.atan2(y1 - y0, x1 - x0);
    }

    /**
     * onGestureEnd is sent only for gestures the listener accepted, so a rejected start produces
     * no end callback.
     */
    private void reset() {
        rotating = false;
        if (active) {
            active = false;
            listener.onGestureEnd();
        }
    }

    private void updateFromEvent(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        // Keeps the previous angle so that rotation is a per-event change.
        previousAngle = angle;
        angle = angleBetween(x0, y0, x1, y1);
        rotation = angle - previousAngle;
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
    }

    /**
     * Processes a touch event. Returns false if the event's pointer data could not be read.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        // Reading pointer 1 throws IllegalArgumentException when the event holds fewer than two
        // pointers, and the method then returns false.
        try {
            final int action = event.getAction();
            // Only a secondary pointer going down starts tracking; events before that are ignored.
            if (!rotating) {
                if ((action & MotionEvent.ACTION_MASK) ==
                        MotionEvent.ACTION_POINTER_DOWN) {
                    startAngle = angleBetween(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    pressure = event.getPressure(0) + event.getPressure(1);
                    startTime = event.getEventTime();
                    pressure = 0;
                    updateFromEvent(event);
                    rotating = true;
                    // A false return still leaves rotating set but blocks updates until the
                    // gesture ends.
                    active = listener.onGestureStart(this);
                }
            } else {
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        if (active) {
                            previousPressure = pressure;
                            pressure = event.getPressure(0) + event.getPressure(1);
                            // Move events whose combined pressure falls to 67% or less of the
                            // previous sample are skipped, so rotation and focus stay unchanged
                            // for them.
                            float ratio = pressure / previousPressure;
                            if (ratio > 0.67f) {
                                updateFromEvent(event);
                                listener.onGestureUpdate(this);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP: {
                        reset();
                        // Takes the index of the lifted pointer: when pointer 0 lifts, focus moves
                        // to pointer 1, otherwise to pointer 0.
                        final boolean pointerUp = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT == 0;
                        // Focus on the pointer that stays down.
                        int skipIndex = pointerUp ? 1 : 0;
                        focusX = event.getX(skipIndex);
                        focusY = event.getY(skipIndex);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        reset();
                        break;
                }
            }
        } catch (IllegalArgumentException ex) {
            // Invalid pointer index in the event.
            return false;
        }
        return true;
    }

    /**
     * A gesture listener for {@link TwoFingerGestureDetector}s.
     */
    public static interface TwoFingerGestureListener {

        /**
         * Called when a rotation gesture starts.
         * @return true if it should be tracked until pointer raised.
         */
        boolean onGestureStart(TwoFingerGestureDetector rotationDetector);
        /**
         * Called when the two pointers have moved.
         */
        void onGestureUpdate(TwoFingerGestureDetector rotationDetector);

        /**
         * Called when the gesture ends.
         */
        void onGestureEnd();
    }

    /**
     * Adapter for the {@link TwoFingerGestureListener} that returns {@code true} in
     * {@link TwoFingerGestureListener#onGestureStart}.
     */
    public static class TwoFingerGestureAdapter implements TwoFingerGestureListener {

        /**
         * Accepts every gesture, so subclasses that override only onGestureUpdate still receive
         * updates.
         */
        @Override
        public boolean onGestureStart(TwoFingerGestureDetector rotationDetector) {
            return true;
        }

        @Override
        public void onGestureUpdate(TwoFingerGestureDetector rotationDetector) {
        }

        @Override
        public void onGestureEnd() {
        }
    }
}
