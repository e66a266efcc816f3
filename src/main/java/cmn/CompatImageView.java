package cmn;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An image view that tells a listener, posted, when its size changes. */
public class CompatImageView extends AppCompatImageView {

  public interface OnSizeChangedListener {
    void onSizeChanged();
  }

  private OnSizeChangedListener onSizeChangedListener;

  public CompatImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnSizeChangedListener(OnSizeChangedListener listener) {
    onSizeChangedListener = listener;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Posted, so views the listener adds during this layout pass are measured in the next one.
    post(() -> {
      if (onSizeChangedListener != null) {
        onSizeChangedListener.onSizeChanged();
      }
    });
  }
}
