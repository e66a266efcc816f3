/*
 * Confirmation screen for one gallery item: it parses the item from the "scm.GALLERY_ITEM" extra,
 * shows its details and a preview decoded in the background from the intent's data URI. OK returns
 * RESULT_OK with the same item bytes under the same extra, and Cancel returns RESULT_CANCELED.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cmn.BaseActivity;
import cmn.Preconditions;

import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;
import com.appspot.swisscodemonkeys.image.BitmapDecoder;
import com.appspot.swisscodemonkeys.resources.R;
import com.google.protobuf.InvalidProtocolBufferException;

public class ConfirmActivity extends BaseActivity {
    
    private void onCancel(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    
    /**
     * A decode error shows a toast and closes the screen without calling setResult, so the caller
     * sees the default RESULT_CANCELED.
     */
    private void onImageLoaded(ImageView imageView, Bitmap bitmap, Throwable error) {
        // Results that arrive while the activity is no longer active are ignored
        if (!activityState.active) {
            return;
        }
        if (error != null) {
            ErrorToasts.showError(this, error);
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
    
    private void onItemConfirmed(GalleryProto.GalleryItem item, View view) {
        Intent intent = new Intent();
        intent.putExtra("scm.GALLERY_ITEM", item.toByteArray());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        GalleryProto.GalleryItem item = null;
        // A malformed extra is reported and the activity finishes before any layout is set.
        try {
            item = GalleryProto.GalleryItem.parseFrom(getIntent().getByteArrayExtra("scm.GALLERY_ITEM"));
        } catch (InvalidProtocolBufferException e) {
            Preconditions.report(new RuntimeException(e));
            finish();
            return;
        }
        
        setContentView(R.layout.default_flag_activity);
        
        GalleryItemDetailsView detailsView = (GalleryItemDetailsView) findViewById(R.id.gallery_item_details);
        detailsView.bind(this, item);
        // Copied into a local that is never reassigned, because item is assigned twice and so
        // cannot be captured by the lambda.
        GalleryProto.GalleryItem parsedItem = item;
        findViewById(R.id.ok).setOnClickListener(v -> onItemConfirmed(parsedItem, v));
        findViewById(R.id.cancel).setOnClickListener(v -> onCancel(v));
        
        ImageView imageView = (ImageView) findViewById(R.id.image);
        
        BitmapDecoder decoder = new BitmapDecoder();
        BitmapFactory.Options options = BitmapDecoder.createOptions();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving the preview's
        // memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        decoder.options = options;
        decoder.setRequestedSize(800, 800);
        decoder.setMinimumSize(200, 200);
        BitmapDecoder.UriStreamSource source = new BitmapDecoder.UriStreamSource(this, getIntent().getData());
        // The callback captures imageView, so the decoded bitmap reaches the view without a field.
        BitmapDecoder.DecodeCallback callback = (bitmap, error) -> onImageLoaded(imageView, bitmap, error);
        decoder.reset();
        decoder.decodeAsync(new BitmapDecoder.StreamBitmapSource(decoder.options, source), callback);
    }

}
