package com.zalnonex.image.mask;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;

import cmn.Preconditions;

import com.zalnonex.image.proto.BrushProto;

import java.util.Map;

public class MaskRegistry {

    private static final String TAG = "a";

    public Map<BrushProto.BrushType, BitmapShader> shaders;
    public Map<BrushProto.BrushType, Bitmap> bitmaps;

    private static MaskRegistry instance;

    /**
     * instance must already be set when this is called; the message names the init call expected
     * in Application.onCreate().
     */
    public static MaskRegistry getInstance() {
        Preconditions.checkState(instance != null, "Call FontMasks.init() in Application.onCreate()");
        return instance;
    }
}
