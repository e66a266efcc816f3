package com.appspot.swisscodemonkeys.effects.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a drawable fitted into the view (centred, aspect kept), then transformed by the user
 * matrix, which subclasses change in screen coordinates.
 */
public class TransformImageView extends View {
	/** User pan and zoom, applied in screen coordinates after the fit. */
	protected final Matrix matrix = new Matrix();
	private final Matrix fitMatrix = new Matrix();
	private final Matrix imageToScreen = new Matrix();
	private final Matrix screenToImage = new Matrix();
	private final RectF fitRect = new RectF();
	private final RectF shownRect = new RectF();
	private Drawable drawable;

	public TransformImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets the drawable shown at its intrinsic size and resets the user matrix. */
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		fitImage(true, false);
	}

	public Matrix getImageToScreenMatrix() {
		return imageToScreen;
	}

	public Matrix getScreenToImageMatrix() {
		return screenToImage;
	}

	/**
	 * reset drops the user matrix. clamp undoes a zoom out below the fit and pulls the image back
	 * so it leaves no gap inside the fitted area.
	 */
	protected void fitImage(boolean reset, boolean clamp) {
		fitRect.setEmpty();
		fitMatrix.reset();
		if (drawable != null && getWidth() > 0 && getHeight() > 0) {
			fitRect.set(drawable.getBounds());
			fitMatrix.setRectToRect(fitRect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			fitMatrix.mapRect(fitRect);
		}
		if (reset) {
			matrix.reset();
		}
		if (clamp) {
			matrix.mapRect(shownRect, fitRect);
			if (shownRect.width() < fitRect.width()) {
				matrix.reset();
			} else {
				matrix.postTranslate(Math.min(0, fitRect.left - shownRect.left) + Math.max(0, fitRect.right - shownRect.right),
						Math.min(0, fitRect.top - shownRect.top) + Math.max(0, fitRect.bottom - shownRect.bottom));
			}
		}
		updateImageMatrix();
	}

	/** Recomputes image-to-screen (fit, then user matrix) and its inverse, and redraws. */
	protected void updateImageMatrix() {
		imageToScreen.set(fitMatrix);
		imageToScreen.postConcat(matrix);
		imageToScreen.invert(screenToImage);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage(false, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawable != null) {
			canvas.save();
			canvas.concat(imageToScreen);
			drawable.draw(canvas);
			canvas.restore();
		}
	}
}
