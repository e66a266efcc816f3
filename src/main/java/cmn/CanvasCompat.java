package cmn;

import android.graphics.Canvas;

public final class CanvasCompat {

  private static final CanvasCompat instance = new CanvasCompat();

  public static CanvasCompat getInstance() {
    return instance;
  }

  public boolean isHardwareAccelerated(Canvas canvas) {
    return canvas.isHardwareAccelerated();
  }

  /** A hardware canvas gets its content through an offscreen bitmap. */
  public boolean needsOffscreenBuffer(Canvas canvas) {
    return isHardwareAccelerated(canvas);
  }
}
