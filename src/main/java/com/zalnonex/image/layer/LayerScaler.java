/*
 * Multiplies a layer's scale by a factor and clamps it to 0.1–25; for example, 10 times 3 gives
 * 25.
 */
package com.zalnonex.image.layer;

public final class LayerScaler {
    final float[] tmpPoint;
    float rotation;
    float handleRadius;
    float handleAngle;

    public static void scaleLayer(ImageLayerDrawable.DrawableLayer layer, float scale) {
        layer.setScale(Math.max(0.1f, Math.min(25.0f, layer.getScale() * scale)));
    }

    public LayerScaler() {
        tmpPoint = new float[2];
    }
}
