/*
 * Shows an ImageLayerDrawable and lets the user pick, move, scale, rotate and delete its layers.
 * One-finger touches arrive through the TouchHandler callbacks. onTouchBegin chooses a drag mode:
 * ROTATE on the handle at the selected layer's bottom-right corner, deletion on the close icon of
 * a locked layer, or MOVE on any layer under the finger. onTouchMove then applies that mode until
 * onTouchEnd clears it. Pinch and two-finger twist gestures go to ScaleHandler and
 * RotationHandler, which select the layer under the gesture focus and scale or rotate it. onDraw
 * paints the outline and icons over the image for 3 seconds after the last touch, or while the
 * highlight checker says so.
 */
package com.zalnonex.image.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cmn.Consumer;
import cmn.DisplayUtil;
import cmn.Preconditions;

import com.appspot.swisscodemonkeys.effects.widget.TouchZoomView;
import com.appspot.swisscodemonkeys.image.TwoFingerGestureDetector;
import com.appspot.swisscodemonkeys.resources.R;
import com.zalnonex.image.layer.ImageLayerDrawable.DrawableLayer;

import java.util.List;

public class LayerImageView extends TouchZoomView
        implements TouchZoomView.TouchHandler {

    /**
     * Selected layer's bounds in screen pixels, refreshed in onDraw; onTouchBegin hit-tests the
     * icons against these last drawn values.
     */
    private final RectF layerBounds = new RectF();
    /**
     * In MOVE mode, layer position minus touch point in image coordinates; in ROTATE mode, handle
     * corner minus touch point in screen pixels.
     */
    private final PointF dragOffset = new PointF();
    private final Paint strokePaint = new Paint();
    private final android.graphics.Bitmap closeIcon = loadBitmap(R.drawable.layer_close);
    private final android.graphics.Bitmap transformIcon = loadBitmap(R.drawable.layer_transform);
    /**
     * During ROTATE: tmpPoint is the layer centre on screen, handleRadius and handleAngle give the
     * handle's polar position around it, and rotation accumulates the layer angle in degrees.
     */
    private final LayerScaler transformState = new LayerScaler();
    private final PathEffect dashEffect;
    private final ScaleGestureDetector scaleDetector;
    private final TwoFingerGestureDetector gestureDetector;
    private ImageLayerDrawable document;
    private DrawableLayer selectedLayer;
    private Consumer<DrawableLayer> selectionListener;
    private HighlightChecker highlightChecker;
    /**
     * 0 when no drag is active, otherwise DragMode.MOVE or DragMode.ROTATE.
     */
    private int dragMode;
    /**
     * elapsedRealtime of the last touch event; setSelectedLayer resets it to 0 so a new selection
     * starts without the overlay.
     */
    private long lastTouchTime;

    public interface HighlightChecker {
        boolean isHighlighted();
    }

    public LayerImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        this.strokePaint.setColor(0xFFFFFFFF);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(DisplayUtil.dpToPx(1.0f));
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setFilterBitmap(true);

        final float interval = DisplayUtil.dpToPx(5.0f);

        // setPathEffect returns the effect it was given, so dashEffect keeps the 5 dp on, 5 dp off
        // dash that onDraw restores after its solid pass.
        this.dashEffect = this.strokePaint.setPathEffect(
          new DashPathEffect(new float[] {
            interval, interval
          },
            0.0f
          )
        );

        this.scaleDetector = new ScaleGestureDetector(getContext(), new ScaleHandler());
        // Quick scale (double-tap then drag) would start a scale from a single finger;
        // setQuickScaleEnabled exists only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            this.scaleDetector.setQuickScaleEnabled(false);
        }
        this.gestureDetector = new TwoFingerGestureDetector(getContext(), new RotationHandler());
        setSingleTouchHandler(this);
        setAllowMoving(false);
    }

    private android.graphics.Bitmap loadBitmap(final int id) {
        return BitmapFactory.decodeResource(getResources(), id);
    }

    public ImageLayerDrawable getImage() {
        return this.document;
    }

    public DrawableLayer getSelectedLayer() {
        return this.selectedLayer;
    }

    public void setImage(final ImageLayerDrawable document) {
        // The selection is cleared only when a different document arrives, but the drawable is
        // always passed on to the superclass.
        if (this.document != document) {
            this.document = document;
            setSelectedLayer(null);
        }
        super.setDrawable(document);
    }

    @Override
    public void setDrawable(final Drawable drawable) {
        // Only setImage reaches super.setDrawable, which keeps document and the displayed drawable
        // in step.
        Preconditions.report(new IllegalStateException("don't call this method, use setImage"));
    }

    private DrawableLayer findLayerAt(final float x, final float y) {
        if (this.document == null) {
            return null;
        }
        List<DrawableLayer> layers = this.document.layersView;
        // Searching from the end means a later list entry wins where layers overlap.
        for (int n = layers.size() - 1; n >= 0; --n) {
            DrawableLayer layer = layers.get(n);
            if (layer.isEnabled() && layer.isVisible() && layer.getBounds().contains(x, y)) {
                return layer;
            }
        }
        return null;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (this.selectedLayer == null) {
            return;
        }

        // A selected layer that has been removed from the document, for example by the close icon,
        // is dropped here.
        if (!this.document.layersView.contains(this.selectedLayer)) {
            setSelectedLayer(null);
            return;
        }

        this.layerBounds.set(this.selectedLayer.getBounds());
        // Layer bounds are in image coordinates; the outline and icons are drawn in screen pixels.
        getImageToScreenMatrix().mapRect(this.layerBounds);

        boolean show = wasRecentlyTouched();
        boolean attract = this.highlightChecker != null && this.highlightChecker.isHighlighted();
        // A solid black pass and then a white dashed pass on top keep the outline visible on both
        // light and dark images.
        if (show || attract) {
            this.strokePaint.setColor(0xFF000000);
            this.strokePaint.setPathEffect(null);
            drawOverlay(canvas);
            this.strokePaint.setColor(0xFFFFFFFF);
            this.strokePaint.setPathEffect(this.dashEffect);
            drawOverlay(canvas);
        }

        // The close icon is centred on the top-left corner and is hidden while rotating, matching
        // the conditions under which onTouchBegin accepts a tap on it.
        if (this.selectedLayer.isLocked() && show && this.dragMode != DragMode.ROTATE) {
            canvas.drawBitmap(this.closeIcon,
              this.layerBounds.left - this.closeIcon.getWidth() / 2.0f,
              this.layerBounds.top - this.closeIcon.getHeight() / 2.0f, this.strokePaint
            );
        }

        if (show) {
            if (this.dragMode == DragMode.ROTATE) {
                // While rotating, the handle follows the finger at centre + handleRadius *
                // (cos handleAngle, sin handleAngle), with handleRadius the distance in pixels and
                // handleAngle the angle in radians.
                canvas.drawBitmap(this.transformIcon,
                  this.transformState.tmpPoint[0] + this.transformState.handleRadius
                    * (float) Math.cos(
                      this.transformState.handleAngle
                    ) - this.transformIcon.getWidth() / 2.0f,
                  this.transformState.tmpPoint[1] + this.transformState.handleRadius
                    * (float) Math.sin(
                      this.transformState.handleAngle
                    ) - this.transformIcon.getHeight() / 2.0f, this.strokePaint
                );
            }
            else {
                // The transform handle sits centred on the bottom-right corner, where onTouchBegin
                // tests for it.
                canvas.drawBitmap(this.transformIcon, this.layerBounds.right - this.transformIcon.getWidth() / 2.0f,
                  this.layerBounds.bottom - this.transformIcon.getHeight() / 2.0f, this.strokePaint
                );

            }
        }
    }

    private void drawOverlay(final Canvas canvas) {
        if (this.dragMode == DragMode.ROTATE) {
            canvas.drawCircle(this.transformState.tmpPoint[0], this.transformState.tmpPoint[1],
              this.transformState.handleRadius, this.strokePaint
            );
        }
        else {
            canvas.drawRect(this.layerBounds, this.strokePaint);
        }
    }

    private boolean selectAt(final float x, final float y, final PointF startOffset) {
        DrawableLayer layer = findLayerAt(x, y);

        if (layer != null && startOffset != null) {
            startOffset.x = layer.getX() - x;
            startOffset.y = layer.getY() - y;
        }

        setSelectedLayer(layer);

        return layer != null;
    }

    /**
     * Tests whether the screen touch lies in an ellipse around (x, y) whose radii are half the
     * icon size plus padding.
     */
    private boolean isTouchOnIcon(final Bitmap icon, final float x, final float y,
      final float padding) {
        final float dx = getScreenTouchX() - x;
        final float dy = getScreenTouchY() - y;
        final float rx = icon.getWidth() / 2.0f + padding;
        final float ry = icon.getHeight() / 2.0f + padding;
        // For a 48x48 icon with padding 4, rx = ry = 28; a touch 20 px right and 20 px down gives
        // 400/784 + 400/784 ≈ 1.02, a miss.
        return dx * dx / (rx * rx) + dy * dy / (ry * ry) <= 1.0f;
    }

    private boolean wasRecentlyTouched() {
        // The same 3000 ms window as the delayed invalidate posted in onTouchEvent.
        return SystemClock.elapsedRealtime() - this.lastTouchTime < 3000;
    }

    @Override
    public final void onTouchBegin() {
        int mode = 0;
        // The handle is tested first, with 4 dp of extra reach, so it wins over both the close
        // icon and a new selection.
        boolean touchRotate = this.selectedLayer != null && isTouchOnIcon(this.transformIcon,
          this.layerBounds.right, this.layerBounds.bottom, DisplayUtil.dpToPx(4.0f)
        );

        if (touchRotate) {
            float x = this.layerBounds.right;
            float y = this.layerBounds.bottom;
            this.dragOffset.x = x - getScreenTouchX();
            this.dragOffset.y = y - getScreenTouchY();

            // Remember the layer center on screen and the handle's polar position around it.
            DrawableLayer layer = this.selectedLayer;
            Matrix imageToScreen = getImageToScreenMatrix();
            // The centre is x + outset in image coordinates; for BitmapLayer this is the same
            // pivot drawContent rotates and scales about.
            this.transformState.tmpPoint[0] = layer.getX() + layer.getOutsetX();
            this.transformState.tmpPoint[1] = layer.getY() + layer.getOutsetY();
            imageToScreen.mapPoints(this.transformState.tmpPoint);
            float dx = x - this.transformState.tmpPoint[0];
            float dy = y - this.transformState.tmpPoint[1];
            this.transformState.handleRadius = (float) Math.sqrt(dx * dx + dy * dy);
            // atan2 gives the handle angle in radians, in the range -π..π.
            this.transformState.handleAngle = (float) Math.atan2(dy, dx);
            this.transformState.rotation = layer.getRotation();

            mode = DragMode.ROTATE;
        }
        else {
            // The close icon only responds when it is being drawn: a locked layer that was touched
            // within the last 3 seconds.
            boolean touchClose = this.selectedLayer != null && this.selectedLayer.isLocked()
              && wasRecentlyTouched()
              && isTouchOnIcon(this.closeIcon, this.layerBounds.left, this.layerBounds.top, 0.0f);

            if (touchClose) {
                // The layer is removed from document.layers; onDraw checks layersView and drops
                // the selection if the layer is gone.
                this.document.layers.remove(this.selectedLayer);
                setSelectedLayer(null);
            }
            else if (selectAt(getImageTouchX(), getImageTouchY(), this.dragOffset)) {
                mode = DragMode.MOVE;
            }
        }

        this.dragMode = mode;
        invalidate();
    }

    @Override
    public final void onTouchMove() {
        if (this.selectedLayer == null) {
            this.dragMode = 0;
        }
        else if (this.dragMode == DragMode.ROTATE) {
            float x = getScreenTouchX() + this.dragOffset.x;
            float y = getScreenTouchY() + this.dragOffset.y;
            DrawableLayer layer = this.selectedLayer;
            float dx = x - this.transformState.tmpPoint[0];
            float dy = y - this.transformState.tmpPoint[1];
            float radius = (float) Math.sqrt(dx * dx + dy * dy);
            float angle = (float) Math.atan2(dy, dx);
            float oldScale = layer.getScale();
            // Scaling follows the finger's distance from the centre: the handle 100 px away and
            // the finger now 150 px away give a factor of 1.5.
            LayerScaler.scaleLayer(layer, radius / this.transformState.handleRadius);
            // The scale may be clamped, so keep the radius that matches the applied scale.
            float newRadius = this.transformState.handleRadius * layer.getScale() / oldScale;
            // Only the change in angle since the last move is added: going from 0 to π/2 radians
            // adds 90 degrees.
            this.transformState.rotation += (float) Math.toDegrees(angle - this.transformState.handleAngle);
            layer.setRotation(AngleUtil.normalizeAngle(this.transformState.rotation));
            // Storing the current radius and angle makes the next move apply only its own
            // increment.
            this.transformState.handleRadius = newRadius;
            this.transformState.handleAngle = angle;
        }
        else if (this.dragMode == DragMode.MOVE) {
            // Adding the offset saved at touch-down keeps the layer from jumping so that its
            // origin sits under the finger.
            final float mx = getImageTouchX() + this.dragOffset.x;
            final float my = getImageTouchY() + this.dragOffset.y;
            this.selectedLayer.setPosition(mx, my);
        }

        invalidate();
    }

    @Override
    public final void onTouchEnd() {
        this.dragMode = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // The superclass and both detectors each see every event; the superclass result is the one
        // returned.
        boolean result = super.onTouchEvent(ev);
        this.scaleDetector.onTouchEvent(ev);
        this.gestureDetector.onTouchEvent(ev);

        // Any touch event restarts the 3-second overlay window.
        this.lastTouchTime = SystemClock.elapsedRealtime();

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Redraws once the window has run out after the finger lifts, so the overlay
            // disappears without another event.
            postDelayed(this::invalidate, 3000L);
        }

        return result;
    }

    public void setHighlightChecker(final HighlightChecker highlightChecker) {
        this.highlightChecker = highlightChecker;
    }

    public void setSelectedLayer(final DrawableLayer layer) {
        // Selecting the current layer again does nothing; any change resets the overlay timer and
        // notifies the listener, also when the selection becomes null.
        if (this.selectedLayer == layer) {
            return;
        }
        this.lastTouchTime = 0;
        this.selectedLayer = layer;
        if (this.selectionListener != null) {
            this.selectionListener.accept(this.selectedLayer);
        }
        invalidate();
    }

    public void setSelectionListener(final Consumer<DrawableLayer> listener) {
        this.selectionListener = listener;
    }

    /**
     * Drag mode constants held in dragMode; 0 means no drag.
     */
    static final class DragMode {
        public static final int MOVE = 1;
        public static final int ROTATE = 2;
        private static final int[] modes = new int[] {
          MOVE, ROTATE
        };

        private DragMode() {
        }
    }

    /**
     * Rotates the layer under the two-finger focus. The focus is mapped from screen to image
     * coordinates to choose the layer, and each update's rotation is converted from radians to
     * degrees and added to the angle.
     */
    final class RotationHandler extends TwoFingerGestureDetector.TwoFingerGestureAdapter {
        private boolean active;
        private float angle;
        private final float[] point = new float[2];

        @Override
        public final boolean onGestureStart(final TwoFingerGestureDetector detector) {
            point[0] = detector.focusX;
            point[1] = detector.focusY;
            getScreenToImageMatrix().mapPoints(point);
            active = selectAt(point[0], point[1], null);
            if (selectedLayer != null) {
                // When nothing is hit, selectAt has already set selectedLayer to null, so angle
                // keeps its old value but active is false.
                angle = selectedLayer.getRotation();
            }
            return active;
        }

        @Override
        public final void onGestureUpdate(final TwoFingerGestureDetector detector) {
            // Updates are ignored when the start hit no layer or the selection was cleared during
            // the gesture.
            if (!active || selectedLayer == null) {
                active = false;
                return;
            }
            angle += (float) Math.toDegrees(detector.rotation);
            selectedLayer.setRotation(AngleUtil.normalizeAngle(angle));
            invalidate();
        }

        @Override
        public final void onGestureEnd() {
            active = false;
        }
    }

    /**
     * Scales the layer under the pinch focus by each reported scale factor, through
     * LayerScaler.scaleLayer.
     */
    final class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private final float[] point = new float[2];
        private boolean active;

        @Override
        public final boolean onScaleBegin(final ScaleGestureDetector detecor) {
            point[0] = detecor.getFocusX();
            point[1] = detecor.getFocusY();
            getScreenToImageMatrix().mapPoints(point);
            // Returning false when no layer is under the focus makes ScaleGestureDetector ignore
            // the rest of this gesture.
            active = selectAt(point[0], point[1], null);
            return active;
        }

        @Override
        public final boolean onScale(final ScaleGestureDetector detector) {
            // The selection may have been cleared mid-gesture, for example by onTouchBegin or the
            // rotation handler.
            if (!active || selectedLayer == null) {
                active = false;
                return false;
            }

            LayerScaler.scaleLayer(selectedLayer, detector.getScaleFactor());
            invalidate();
            return true;
        }

        @Override
        public final void onScaleEnd(final ScaleGestureDetector detector) {
            active = false;
        }
    }
}
