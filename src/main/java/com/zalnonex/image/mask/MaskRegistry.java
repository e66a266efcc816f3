/*
 * Holds a process-wide map from each brush type to its pattern bitmap and to a BitmapShader that
 * repeats that bitmap in both directions. init builds a complete new registry and only then
 * replaces the static instance, and getInstance reports a failed precondition if init has not run.
 */
package com.zalnonex.image.mask;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;

import cmn.Preconditions;

import com.zalnonex.image.proto.BrushProto;

import java.util.EnumMap;
import java.util.Map;

public class MaskRegistry {

    public Map<BrushProto.BrushType, BitmapShader> shaders;
    public Map<BrushProto.BrushType, Bitmap> bitmaps;

    private static MaskRegistry instance;

    /**
     * Sets the pattern bitmap of each BrushType, each with a repeating shader.
     */
    public static void init(final Map<BrushProto.BrushType, Bitmap> patterns) {
        final MaskRegistry registry = new MaskRegistry();
        // The EnumMap copy is not affected by later changes to the caller's map; the copy
        // constructor throws IllegalArgumentException when given an empty map that is not itself
        // an EnumMap.
        registry.bitmaps = new EnumMap<>(patterns);
        registry.shaders = new EnumMap<>(BrushProto.BrushType.class);
        // One shader is made per pattern entry, so shaders and bitmaps have the same keys.
        for (Map.Entry<BrushProto.BrushType, Bitmap> entry : patterns.entrySet()) {
            registry.shaders.put(entry.getKey(),
              new BitmapShader(entry.getValue(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        // The singleton is published only after both maps are filled.
        instance = registry;
    }

    public static MaskRegistry getInstance() {
        Preconditions.checkState(instance != null, "Call MaskRegistry.init() in Application.onCreate()");
        return instance;
    }
}
