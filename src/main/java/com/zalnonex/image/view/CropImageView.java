package com.zalnonex.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop rectangle over it. The rectangle keeps the
 * aspect ratio (0 = the whole bitmap) at the largest size that fits, and is dragged by touch.
 */
public class CropImageView extends View {
  private final Paint dimPaint = new Paint();
  private final Paint linePaint = new Paint();
  private final Matrix matrix = new Matrix();
  /** The crop rectangle in bitmap pixels. */
  private final RectF crop = new RectF();
  private Bitmap bitmap;
  private float aspectRatio;
  private boolean showInnerLines;
  private float lastX;
  private float lastY;

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    dimPaint.setColor(0x99000000);
    linePaint.setColor(Color.WHITE);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(2f);
  }

  /** Width divided by height of the crop rectangle; 0 crops nothing away. */
  public void setAspectRatio(float aspectRatio) {
    this.aspectRatio = aspectRatio;
    resetCrop();
  }

  /** Draws the lines that divide the crop rectangle in thirds. */
  public void setShowInnerLines(boolean showInnerLines) {
    this.showInnerLines = showInnerLines;
    invalidate();
  }

  public void setImageBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    resetCrop();
  }

  /** A new ARGB_8888 bitmap of the part inside the crop rectangle. */
  public Bitmap getCroppedBitmap() {
    Rect src = new Rect();
    crop.round(src);
    Bitmap result = Bitmap.createBitmap(src.width(), src.height(), Bitmap.Config.ARGB_8888);
    new Canvas(result).drawBitmap(bitmap, src, new Rect(0, 0, src.width(), src.height()), null);
    return result;
  }

  private void resetCrop() {
    if (bitmap != null) {
      float w = bitmap.getWidth();
      float h = bitmap.getHeight();
      if (aspectRatio > 0) {
        // The largest rectangle of the ratio that fits, centered.
        if (w / h > aspectRatio) {
          w = h * aspectRatio;
        } else {
          h = w / aspectRatio;
        }
      }
      crop.set(0, 0, w, h);
      crop.offset((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2);
    }
    invalidate();
  }

  private float scale() {
    return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (bitmap == null) {
      return false;
    }
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      // Moves the rectangle by the finger's travel, kept inside the bitmap.
      float dx = (event.getX() - lastX) / scale();
      float dy = (event.getY() - lastY) / scale();
      dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
      dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
      crop.offset(dx, dy);
      invalidate();
    }
    lastX = event.getX();
    lastY = event.getY();
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (bitmap == null) {
      return;
    }
    float scale = scale();
    matrix.setScale(scale, scale);
    matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
        (getHeight() - bitmap.getHeight() * scale) / 2);
    canvas.drawBitmap(bitmap, matrix, null);

    RectF r = new RectF();
    matrix.mapRect(r, crop);
    RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    matrix.mapRect(image);
    canvas.drawRect(image.left, image.top, image.right, r.top, dimPaint);
    canvas.drawRect(image.left, r.bottom, image.right, image.bottom, dimPaint);
    canvas.drawRect(image.left, r.top, r.left, r.bottom, dimPaint);
    canvas.drawRect(r.right, r.top, image.right, r.bottom, dimPaint);
    canvas.drawRect(r, linePaint);
    if (showInnerLines) {
      for (int i = 1; i < 3; i++) {
        float x = r.left + r.width() * i / 3;
        float y = r.top + r.height() * i / 3;
        canvas.drawLine(x, r.top, x, r.bottom, linePaint);
        canvas.drawLine(r.left, y, r.right, y, linePaint);
      }
    }
  }
}
