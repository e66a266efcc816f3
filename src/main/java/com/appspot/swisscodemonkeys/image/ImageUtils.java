/*
 * Loads images from content or file URIs with downsampling and EXIF-based rotation, rotates
 * bitmaps, registers images in the media store and writes bitmaps to them. loadBitmap passes a
 * stream-opening callback to decodeSampled, which reads the image twice (once for bounds, once for
 * pixels), and then corrects the orientation. createImageUri first looks for an existing media
 * store row for the target path through findMediaStoreUri and only inserts a new row when none is
 * found. The URI it returns is what saveBitmap opens for writing, and getDataPath maps such a URI
 * back to its file path.
 */
package com.appspot.swisscodemonkeys.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cmn.AppUtil;
import cmn.Closeables;
import cmn.Preconditions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods for working with images in android.
 */
public class ImageUtils {
    
    
    /**
     * Each constant carries the MIME type and file extension used when registering an image, plus
     * the Bitmap.CompressFormat used to encode it; GIF has none here, so its compressFormat is
     * null.
     */
    public enum ImageFormat {
        PNG(Bitmap.CompressFormat.PNG), 
        GIF(null),
        JPEG("jpeg", "jpg", Bitmap.CompressFormat.JPEG),
        ;
        
        public final String mimeType;
        public final String extension;
        public final Bitmap.CompressFormat compressFormat;

        /**
         * Used when the extension differs from the MIME subtype: JPEG gets "image/jpeg" but
         * ".jpg".
         */
        private ImageFormat(String suffixPrefix, String suffix, Bitmap.CompressFormat compressFormat) {
            this.mimeType = "image/" + suffixPrefix;
            this.extension = "." + suffix;
            this.compressFormat = compressFormat;
        }

        /**
         * Derives both values from the constant name, so PNG yields "image/png" and ".png".
         */
        private ImageFormat(Bitmap.CompressFormat compressFormat) {
            this.mimeType = "image/" + name().toLowerCase();
            this.extension = "." + name().toLowerCase();
            this.compressFormat = compressFormat;
        }
    }

    private static final String EMPTY = "";

    private ImageUtils() {
    }

    /**
     * Loads a bitmap from a file, shrinking it if necessary so the larger of its size fits into
     * maxSize pixels. Will return null if any error occurred.
     */
    public static Bitmap loadBitmap(final Context context, final Uri uri, int maxSize) {
        Bitmap bitmap;
        // The callback reopens the URI on every call, which decodeSampled needs because it uses up
        // one stream for the bounds and another for the pixels.
        bitmap = decodeSampled(new BitmapDecoder.StreamSource() {
            @Override
            public InputStream openStream() throws FileNotFoundException {
                return context.getContentResolver().openInputStream(uri);
            }
        }, maxSize);
        
        if (bitmap != null) {
            try {
                String scheme = uri.getScheme();
                int rotation = 0;
                // Content URIs get their orientation from the media store and file URIs from the
                // file's EXIF data; other schemes stay unrotated. A null scheme throws
                // NullPointerException here, which the catch below reports while the unrotated
                // bitmap is still returned.
                if (scheme.equals("content")) {
                    rotation = ExifRotation.getOrientationFromMediaUri(context, uri);
                } else if (scheme.equals("file")) {
                    rotation = ExifRotation.getRotationDegrees(uri.getPath());
                }
                if (rotation != 0) {
                    bitmap = ExifRotation.rotate(bitmap, rotation);
                }
            } catch (RuntimeException e) {
                Preconditions.report(e);
            }
        }
        return bitmap;
    }

    /** Rotates a bitmap 90 degrees */
    public static Bitmap rotate90(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Collects garbage before allocating the rotated copy, which needs as much memory again as
        // the source.
        System.gc();
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // The 90-degree matrix swaps the dimensions, so a 400x300 bitmap comes back 300x400; the
        // source bitmap is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    private static Bitmap decodeSampled(BitmapDecoder.StreamSource source, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        options.inDither = false;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap retVal = null;
        InputStream input = null;
        try {
            input = source.openStream();
            BitmapFactory.decodeStream(input, null, options);
            new StringBuilder("bounds: ").append(options.outWidth).append(EMPTY).append(
                    options.outHeight);
            Closeables.closeQuietly(input);
            // The bounds pass used up the first stream, so a new one is opened for the pixel
            // decode.
            input = source.openStream();
            // Ceiling division of the longer side by maxSize: a 3000x2000 image with maxSize 1024
            // gives (3000 + 1023) / 1024 = 3. A maxSize of 0 throws ArithmeticException, which the
            // generic handler reports, and null is returned.
            options.inSampleSize = (Math.max(options.outWidth, options.outHeight) + maxSize - 1) / maxSize;
            options.inJustDecodeBounds = false;
            retVal = BitmapFactory.decodeStream(input, null, options);
        } catch (IOException e) {
            // Do nothing.
        } catch (SecurityException e) {
            // Do nothing.
        } catch (OutOfMemoryError e) {
            // On out-of-memory the decode is retried with half the size limit, each attempt
            // opening fresh streams; 1024 falls to 512 and then 256, and a failure at 256 or below
            // returns null.
            System.gc();
            if (maxSize > 256) {
                return decodeSampled(source, maxSize / 2);
            }
        } catch (Exception ex) {
            Preconditions.report(ex);
        } finally {
            Closeables.closeQuietly(input);
        }
        return retVal;
    }

    /**
     * Checks if a given path corresponds to a media store URI.
     * 
     * @param path The absolute path to check
     * @return The URI if the path is a media store URI, null otherwise.
     */
    private static Uri findMediaStoreUri(Context context, String path) {
        // Looks up external images for a row whose DATA column equals the path exactly and builds
        // the content URI from its _ID, so id 42 becomes EXTERNAL_CONTENT_URI/42. Only the first
        // matching row is used.
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] proj = {
                MediaStore.Images.Media._ID
        };
        Cursor c = context.getContentResolver().query(contentUri, proj, MediaStore.Images.ImageColumns.DATA + "=?",
                new String[] { path }, /* sort order */null);
        try {
            if (c.getCount() == 0) {
                return null;
            }
            c.moveToFirst();
            long id = c.getLong(c.getColumnIndex(proj[0]));
            return Uri.withAppendedPath(contentUri, String.valueOf(id));
        } finally {
            c.close();
        }
    }

    /**
     * Creates a URI suitable for writing image data.
     */
    public static Uri createImageUri(Context context, String path, String fileName, String title,
            ImageFormat imageFormat) {
        StringBuilder filePath = new StringBuilder();
        File imageFolder = new File(Environment.getExternalStorageDirectory(), path);
        if (!imageFolder.isDirectory()) {
            imageFolder.mkdirs();
        }
        // The full path is folder/fileName plus the format's extension; title only feeds the
        // display metadata below.
        filePath.append(imageFolder).append("/").append(fileName).append(imageFormat.extension);
        String path2 = filePath.toString();
        Uri alreadyExisting = findMediaStoreUri(context, path2);
        // Reusing an existing row means that repeated saves to the same path point at that entry
        // instead of adding another row.
        if (alreadyExisting != null) {
            return alreadyExisting;
        }

        String filename = title + imageFormat.extension;
        ContentValues images = new ContentValues();
        images.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        images.put(MediaStore.Images.Media.DESCRIPTION, title);
        images.put(MediaStore.Images.Media.MIME_TYPE, imageFormat.mimeType);
        long dateTaken = System.currentTimeMillis();
        images.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        // DATE_TAKEN is in milliseconds while DATE_ADDED and DATE_MODIFIED are in seconds, so 5000
        // ms becomes 5.
        int dateModified = (int) (dateTaken / 1000);
        images.put(MediaStore.Images.Media.DATE_ADDED, dateModified);
        images.put(MediaStore.Images.Media.DATE_MODIFIED, dateModified);
        images.put(MediaStore.Images.Media.TITLE, title);
        images.put(MediaStore.Images.Media.DATA, path2);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images);
    }

    /** Gets the path argument for a given uri */
    public static String getDataPath(Context context, Uri imageUri) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Reads the DATA column of the first row, so the URI is expected to match at least one
            // row.
            cursor = resolver.query(imageUri, new String[] { MediaStore.Images.Media.DATA }, null,
                    null, null);
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Persists the given {@code Bitmap} to the location indicated by {@code uri}.
     * <p>
     * This is a potentially time consuming operation, so do not call on the main thread. Throws
     * IOException when no stream for {@code uri} can be opened.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, Uri uri, Bitmap.CompressFormat compressFormat)
            throws IOException {
        // Fails fast when called on the UI thread, since compression and I/O can be slow.
        Preconditions.checkState(!AppUtil.isUiThread(), "save bitmap on UI thread");
        
        OutputStream outStream = null;
        try {
            outStream = context.getContentResolver().openOutputStream(uri);
            if (outStream != null) {
                // Quality 90 affects lossy formats such as JPEG; PNG ignores it.
                bitmap.compress(compressFormat, 90, outStream);
            } else {
                // A null stream from the resolver becomes an IOException, so callers handle both
                // kinds of failure the same way.
                throw new FileNotFoundException("Cannot open file: " + uri);
            }
        } catch (IOException e) {
            // The caller reports it.
            throw e;
        } finally {
            try {
                outStream.close();
            } catch (Throwable th) {
                // Ignore (close).
            }
        }
    }

}
