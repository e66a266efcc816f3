/*
 * Drives LayerImageView under Robolectric's native graphics, with real draws and synthetic touches
 * on a document of 50x50 bitmap layers. The helpers lay the view out at 400x300 and draw after
 * setting the image and after every touch, so each event is handled against a drawn frame. The
 * tests cover tap-to-select with dragging, scaling and rotating by the corner handle, and removal
 * by the close icon.
 */
package com.zalnonex.image.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A 200x150 document in a 400x300 view: one image pixel is two screen pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerImageViewTest {
  private final ImageLayerDrawable doc = new ImageLayerDrawable(200, 150);
  private LayerImageView view;

  @Before
  public void setUp() {
    view = new LayerImageView(RuntimeEnvironment.getApplication(), null);
  }

  /**
   * Layers later added sit above earlier ones, since a tap over two layers selects the one added
   * second.
   */
  private BitmapLayer add(String name, float x, float y, boolean visible) {
    BitmapLayer layer = new BitmapLayer(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), name);
    layer.setPosition(x, y);
    layer.setVisible(visible);
    doc.addLayer(layer);
    return layer;
  }

  private void show() {
    view.setImage(doc);
    view.layout(0, 0, 400, 300);
    draw();
  }

  private void draw() {
    view.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
  }

  private void touch(int action, float x, float y) {
    // Every event shares down time and event time 0 and no meta state; only the action and the
    // screen position change.
    view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    draw();
  }

  @Test
  public void tapSelectsTopVisibleLayerAndDragMovesIt() {
    add("bottom", 0, 0, true);
    BitmapLayer middle = add("middle", 20, 20, true);
    add("hidden", 30, 30, false);
    show();
    // Screen (80,80) is image (40,40), which lies inside bottom (0..50) and middle (20..70).
    // Hidden (30..80) is skipped, so middle is the topmost visible layer hit.
    touch(MotionEvent.ACTION_DOWN, 80, 80);
    assertSame(middle, view.getSelectedLayer());
    touch(MotionEvent.ACTION_MOVE, 120, 100);
    touch(MotionEvent.ACTION_UP, 120, 100);
    // The drag from (80,80) to (120,100) is (40,20) screen pixels, which is (20,10) image pixels,
    // taking middle from (20,20) to (40,30).
    assertEquals(40, middle.getX(), 0.01f);
    assertEquals(30, middle.getY(), 0.01f);
  }

  @Test
  public void handleDragScalesAndRotatesAboutTheCentre() {
    BitmapLayer layer = add("a", 50, 50, true);
    show();
    // Screen (150,150) is image (75,75), inside the layer's 50..100 square, so this tap selects
    // it.
    touch(MotionEvent.ACTION_DOWN, 150, 150);
    touch(MotionEvent.ACTION_UP, 150, 150);
    // Handle at the bottom-right corner (200,200), 45 degrees from the centre (150,150); dragged
    // to twice the distance at 135 degrees.
    touch(MotionEvent.ACTION_DOWN, 200, 200);
    touch(MotionEvent.ACTION_MOVE, 50, 250);
    // The offset from the centre goes from (50,50) to (-100,100): a length of 50√2 becomes 100√2,
    // giving scale 2, and the angle of 45 degrees becomes 135, giving rotation 90.
    assertEquals(2, layer.getScale(), 0.01f);
    assertEquals(90, layer.getRotation(), 0.01f);
  }

  @Test
  public void closeIconRemovesOnlyALockedLayer() {
    BitmapLayer plain = add("plain", 0, 0, true);
    BitmapLayer locked = add("locked", 50, 50, true);
    locked.setLocked(true);
    show();
    // Image (5,5) lies inside plain, so this tap selects it. The press at (0,0), plain's top-left
    // corner where a close icon would be, leaves plain in the document.
    touch(MotionEvent.ACTION_DOWN, 10, 10);
    touch(MotionEvent.ACTION_UP, 10, 10);
    touch(MotionEvent.ACTION_DOWN, 0, 0);
    assertSame(plain, doc.findLayer("plain"));
    touch(MotionEvent.ACTION_UP, 0, 0);
    // Screen (150,150) is image (75,75), inside locked (50..100), which selects it. The press at
    // screen (100,100), image (50,50), its top-left corner, then removes it and clears the
    // selection.
    touch(MotionEvent.ACTION_DOWN, 150, 150);
    touch(MotionEvent.ACTION_UP, 150, 150);
    touch(MotionEvent.ACTION_DOWN, 100, 100);
    assertNull(doc.findLayer("locked"));
    assertNull(view.getSelectedLayer());
  }
}
