/*
 * Builds a demo activity with two views stacked vertically at heights of 3:1. The top
 * LayerImageView shows a 400x300 document holding a gradient photo, a gradient sun cut to a disc
 * by its alpha mask, and a locked two-line text layer with a black shadow. The bottom
 * TextLayerImageView shows a title filled through MaskRegistry with a striped bitmap registered
 * for BrushType.BRUSH.
 */
package examples;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.widget.LinearLayout;
import com.zalnonex.image.layer.AlphaMaskLayer;
import com.zalnonex.image.layer.BitmapLayer;
import com.zalnonex.image.layer.ImageLayerDrawable;
import com.zalnonex.image.layer.LayerImageView;
import com.zalnonex.image.layer.TextLayer;
import com.zalnonex.image.layer.fragment.TextLayerImageView;
import com.zalnonex.image.mask.MaskRegistry;
import com.zalnonex.image.proto.BrushProto.BrushOptions;
import com.zalnonex.image.proto.BrushProto.BrushType;
import java.util.Collections;

/**
 * README example (not a test) of the layer views, run: {@code ./start --activity examples.LayersExample}:
 * a LayerImageView with a photo, a masked bitmap and a locked text layer, above a
 * TextLayerImageView with a pattern-filled title.
 */
public class LayersExample extends Activity {

  /**
   * The gradient runs diagonally from the top-left corner to the bottom-right corner, and
   * drawPaint covers the whole bitmap with it.
   */
  private static Bitmap filled(int width, int height, int from, int to) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint();
    paint.setShader(new LinearGradient(0, 0, width, height, from, to, Shader.TileMode.CLAMP));
    new Canvas(bitmap).drawPaint(paint);
    return bitmap;
  }

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    ImageLayerDrawable document = new ImageLayerDrawable(400, 300);
    BitmapLayer photo = new BitmapLayer(filled(400, 300, Color.rgb(30, 60, 120), Color.rgb(40, 160, 120)), "photo");
    AlphaMaskLayer sun = new AlphaMaskLayer(filled(120, 120, Color.YELLOW, Color.RED), "sun");
    Paint opaque = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The mask is cleared to transparent, and then an anti-aliased circle of radius 60 is drawn at
    // its centre with the default opaque paint. The mask is thus opaque only in a disc filling the
    // 120x120 sun.
    sun.getMaskBitmap().eraseColor(Color.TRANSPARENT);
    new Canvas(sun.getMaskBitmap()).drawCircle(60, 60, 60, opaque);
    // At x 250 the 120-pixel-wide sun spans 250..370, inside the 400-wide document.
    sun.setPosition(250, 20);
    TextLayer text = new TextLayer();
    text.textPaint.setColor(Color.WHITE);
    text.setText("Drag me\nor the handle");
    text.setShadows(Collections.singletonList(
        BrushOptions.newBuilder().setSize(0.1f).setSoftness(0.05f).setSpacing(0.05f).setColor(Color.BLACK).build()));
    text.setPosition(150, 200);
    text.setLocked(true);
    // Layers are added in array order, so text ends up above sun and sun above photo; each one is
    // made visible before it is added.
    for (com.zalnonex.image.layer.Layer layer : new com.zalnonex.image.layer.Layer[] {photo, sun, text}) {
      layer.setVisible(true);
      document.addLayer(layer);
    }
    LayerImageView layers = new LayerImageView(this, null);
    layers.setImage(document);

    // The 1x8 stripe has its top four rows white and rows 4..8 filled with the default opaque
    // black paint.
    Bitmap stripes = Bitmap.createBitmap(1, 8, Bitmap.Config.ARGB_8888);
    stripes.eraseColor(Color.WHITE);
    new Canvas(stripes).drawRect(0, 4, 1, 8, new Paint());
    // MaskRegistry.init runs before setShaderRef names BRUSH on the title.
    MaskRegistry.init(Collections.singletonMap(BrushType.BRUSH, stripes));
    TextLayer title = new TextLayer();
    title.textPaint.setColor(Color.rgb(255, 140, 0));
    title.setShaderRef(BrushType.BRUSH);
    title.setStrokeWidth(0.03f);
    title.setText("Title");
    TextLayerImageView titleView = new TextLayerImageView(this, null);
    titleView.setTextLayer(title);

    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    // -1 is MATCH_PARENT for the width; a height of 0 with weights 3 and 1 splits the vertical
    // space 3:1 between the two views.
    root.addView(layers, new LinearLayout.LayoutParams(-1, 0, 3));
    root.addView(titleView, new LinearLayout.LayoutParams(-1, 0, 1));
    setContentView(root);
  }
}
