/*
 * An image view that pans and pinch-zooms its image, or hands single-finger touches to a
 * TouchHandler. Each event records the centroid of all pointers in screen coordinates and, mapped
 * through the screen-to-image matrix, in image coordinates, keeping the previous event's values
 * for callers that need deltas. With a handler set, one-finger drags go to it and quick and stylus
 * scaling are turned off, while multi-finger moves still pan and pinch; without one, any drag
 * pans. Lifting the last finger re-fits the image.
 */
package com.appspot.swisscodemonkeys.effects.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class TouchZoomView extends TransformImageView {
	/**
	 * Current touch centroid; the last arrays hold the previous event's values, and the image
	 * arrays are the same points in image coordinates.
	 */
	private final float[] screenTouch = new float[2];
	private final float[] imageTouch = new float[2];
	private final float[] lastScreenTouch = new float[2];
	private final float[] lastImageTouch = new float[2];
	private ScaleGestureDetector scaleDetector;
	public interface TouchHandler {
		void onTouchBegin();
		void onTouchMove();
		void onTouchEnd();
	}

	private TouchHandler touchHandler;
	/**
	 * Pointer count of the previous event; panning needs it unchanged, so a finger landing or
	 * lifting doesn't jump the image. Example: one finger at (100,100), then a second at (300,100)
	 * moves the centroid to (200,100), but counts 1 and 2 differ so no translate happens.
	 */
	private int pointerCount;
	private boolean touching;

	public TouchZoomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchZoomView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, 0);
		// Creating the detector here makes panning and zooming enabled by default.
		setAllowMoving(true);
	}

	/**
	 * No-op while moving is disabled; quick scale and stylus scale stay enabled only when no touch
	 * handler is set.
	 */
	private void updateScaleGestures() {
		if (scaleDetector == null) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			scaleDetector.setQuickScaleEnabled(touchHandler == null);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			scaleDetector.setStylusScaleEnabled(touchHandler == null);
		}
	}

	public float getImageTouchX() {
		return imageTouch[0];
	}

	public float getImageTouchY() {
		return imageTouch[1];
	}

	public float getLastImageTouchX() {
		return lastImageTouch[0];
	}

	public float getLastImageTouchY() {
		return lastImageTouch[1];
	}

	public float getLastScreenTouchX() {
		return lastScreenTouch[0];
	}

	public float getLastScreenTouchY() {
		return lastScreenTouch[1];
	}

	public float getScreenTouchX() {
		return screenTouch[0];
	}

	public float getScreenTouchY() {
		return screenTouch[1];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		float x = 0;
		float y = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			x += event.getX(i);
			y += event.getY(i);
		}

		// Centroid of all pointers; e.g. fingers at (100,100) and (300,200) give (200,150).
		x = x / event.getPointerCount();
		y = y / event.getPointerCount();

		lastScreenTouch[0] = screenTouch[0];
		lastScreenTouch[1] = screenTouch[1];

		lastImageTouch[0] = imageTouch[0];
		lastImageTouch[1] = imageTouch[1];

		screenTouch[0] = x;
		screenTouch[1] = y;
		imageTouch[0] = x;
		imageTouch[1] = y;

		// Maps imageTouch in place from screen to image coordinates.
		getScreenToImageMatrix().mapPoints(imageTouch);

		if (touchHandler != null) {
			// A handler gesture begins only on a one-finger down and ends when a second finger
			// lands or the finger lifts; it does not restart until the next down.
			if (!touching) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
					touching = true;
					touchHandler.onTouchBegin();
				}
			} else if (event.getPointerCount() > 1 || event.getAction() == MotionEvent.ACTION_UP) {
				touching = false;
				touchHandler.onTouchEnd();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				touchHandler.onTouchMove();
			}
		}

		if (scaleDetector != null) {
			scaleDetector.onTouchEvent(event);
			// Single-finger pans are allowed only without a handler and outside a pinch;
			// multi-finger moves pan either way.
			boolean allowMove = touchHandler == null && !scaleDetector.isInProgress();
			if ((allowMove || event.getPointerCount() > 1) &&
					event.getPointerCount() == pointerCount &&
					event.getAction() == MotionEvent.ACTION_MOVE) {
				float dx = screenTouch[0] - lastScreenTouch[0];
				float dy = screenTouch[1] - lastScreenTouch[1];
				matrix.postTranslate(dx, dy);
				super.updateImageMatrix();
			}
		}

		// On lift the image is re-fitted after panning and zooming.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			super.fitImage(false, true);
		}

		pointerCount = event.getPointerCount();
		return true;
	}

	public void setAllowMoving(boolean allowMoving) {
		if (allowMoving) {
			scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
				@Override
				public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
					return true;
				}

				@Override
				public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
				}

				@Override
				public final boolean onScale(ScaleGestureDetector detector) {
					// Scales around the pinch focus point so the content under the fingers stays
					// in place.
					matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
					updateImageMatrix();
					return true;
				}
			});
			updateScaleGestures();
		} else {
			scaleDetector = null;
		}
	}

	/**
	 * Passing null gives single-finger panning back and re-enables quick and stylus scaling.
	 */
	public void setSingleTouchHandler(TouchHandler touchHandler) {
		this.touchHandler = touchHandler;
		updateScaleGestures();
	}
}
