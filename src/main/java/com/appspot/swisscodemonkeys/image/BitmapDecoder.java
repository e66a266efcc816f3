package com.appspot.swisscodemonkeys.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import cmn.BackgroundTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps, downsampling them to a requested size.
 */
public class BitmapDecoder {
	int targetWidth;
	int targetHeight;
	private boolean rotationEnabled = true;
	private int minWidth;
	private int minHeight;
	private boolean rethrowOnOom = true;
	private SampleSizeStrategy sampleSizeStrategy;
	private int requestedWidth;
	private int requestedHeight;
	public BitmapFactory.Options options;
	private BackgroundTask task;
	private static final String EMPTY_STRING = "";

	public interface StreamSource {
		public InputStream openStream() throws FileNotFoundException;
	}

	public BitmapDecoder() {
	}

	public static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (Throwable t) {
			// ignore
		}
	}

	public static BitmapFactory.Options createOptions() {
		BitmapFactory.Options options = createDefaultOptions();
		options.inPurgeable = true;
		options.inInputShareable = true;
		return options;
	}

	private static BitmapFactory.Options createDefaultOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return options;
	}

	public final void setRequestedSize(int width, int height) {
		this.requestedWidth = width;
		this.requestedHeight = height;
	}

	public final void setMinimumSize(int width, int height) {
		this.minWidth = width;
		this.minHeight = height;
	}

	/**
	 * Provides a specific bitmap decoding implementation when called by
	 * {@link BitmapDecoder}. Returned {@link Bitmap} may be null, if this
	 * source cannot decode or otherwise failed to provide a bitmap.
	 */
	public static interface BitmapSource {
		Bitmap decode() throws FileNotFoundException;
	}

	/**
	 * Callback target for {@link BitmapDecoder#decodeAsync(BitmapSource,
	 * DecodeCallback)}.
	 */
	public static interface DecodeCallback {
		void onBitmapDecoded(Bitmap bitmap, Throwable th);
	}

	protected final Bitmap decodeScaled(BitmapSource s)
			throws FileNotFoundException {
		while (true) {
			try {
				options.inSampleSize = 1;
				options.inJustDecodeBounds = true;
				s.decode();

				sampleSizeStrategy
						.configure(this, options.outWidth, options.outHeight);
				options.inJustDecodeBounds = false;

				return s.decode();
			} catch (OutOfMemoryError e) {
				// shrink targetWidth and targetHeight by a factor of sqrt(2)
				// and try again:
				System.gc();
				targetWidth = Math.round(targetWidth * (float) Math.sqrt(2)
						/ 2.0f);
				targetHeight = Math.round(targetHeight * (float) Math.sqrt(2)
						/ 2.0f);
				if (targetWidth < minWidth || targetHeight < minHeight)
					throw e;
			}
		}
	}

	/**
	 * Resets internal properties for decoding the next image.
	 */
	public final void reset() {
		if (options == null) {
			options = createDefaultOptions();
		}

		if (sampleSizeStrategy == null) {
			sampleSizeStrategy = new SampleSizeCalculator();
		}

		this.targetWidth = requestedWidth;
		this.targetHeight = requestedHeight;
	}

	public final Bitmap decodeFile(File file) throws FileNotFoundException {
		reset();
		return decodeScaled(createSource(file));
	}

	/**
	 * Cancels a decode that is still running, so its callback is not called, and resets for the
	 * next one.
	 */
	public final void cancel() {
		if (task != null) {
			task.cancel(true);
		}
		reset();
	}

	public final void decodeAsync(BitmapSource source, final DecodeCallback callback) {
		reset();
		task = new BackgroundTask() {
			private Throwable th;

			private Bitmap decodeSource(BitmapSource... sources) {
				try {
					return decodeScaled(sources[0]);
				} catch (Throwable th) {
					this.th = th;
					return null;
				}
			}

			@Override
			public final Object doInBackground(Object[] params) {
				return decodeSource((BitmapSource[]) params);
			}

			@Override
			public final void onPostExecute(Object result) {
				callback.onBitmapDecoded((Bitmap) result, th);
			}
		};
		task.execute(new BitmapSource[] { source });
	}

	public final BitmapSource createSource(File file) {
		BitmapSource result = new FileBitmapSource(file, options);
		if (rotationEnabled) {
			RotatingBitmapSource rotationWrapper = new RotatingBitmapSource(
					result, rethrowOnOom);
			rotationWrapper.readRotation(file);
			result = rotationWrapper;
		}
		return result;

	}

	public static final class StreamBitmapSource implements BitmapSource {
		private final BitmapFactory.Options options;
		private final StreamSource source;
		private final Rect region;

		public StreamBitmapSource(BitmapFactory.Options options,
				StreamSource source) {
			this.options = options;
			this.source = source;
			this.region = null;
		}

		@Override
		public Bitmap decode() throws FileNotFoundException {
			InputStream input = source.openStream();
			try {
				return BitmapFactory.decodeStream(input, region, options);
			} finally {
				closeQuietly(input);
			}
		}
	}

	public static final class FileBitmapSource implements BitmapSource {
		private final File file;
		private final BitmapFactory.Options options;

		public FileBitmapSource(File file, BitmapFactory.Options options) {
			this.file = file;
			this.options = options;
		}

		/**
		 * @return the decoded {@link Bitmap}, or null when only the bounds
		 *         are decoded.
		 * @throws IOException
		 *             if the bitmap returned by {@link BitmapFactory} is null.
		 */
		@Override
		public Bitmap decode() {
			String fileName = null;
			try {
				fileName = file.getCanonicalPath();
				Bitmap result = BitmapFactory.decodeFile(fileName, options);
				if (!this.options.inJustDecodeBounds && result == null)
					throw new IOException(
							"BitmapFactory.decodeFile returned null for file "
									+ (file == null ? "null" : file
											.getCanonicalPath()));
				return result;
			} catch (Throwable e) {
				throw FileBitmapSource.<RuntimeException> sneakyThrow(e);
			}
		}

		// Rethrows any throwable without declaring it.
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(
				Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

	/**
	 * Calculates a suitable inSampleSize for
	 * {@link BitmapFactory.Options#inSampleSize} based on source image
	 * dimensions and requested size. The resulting inSampleSize will not be
	 * less than 1. The resulting bitmap will not be smaller than the
	 * requested size on the side that needs the most downsampling (the
	 * longer side for a square requested size); the other side may be.
	 */
	public static final class SampleSizeCalculator implements
			SampleSizeStrategy {
		@Override
		public void configure(BitmapDecoder d, int actualWidth,
				int actualHeight) {
			float maxScale = Math.min((float) d.targetWidth
					/ (float) actualWidth, (float) d.targetHeight
					/ (float) actualHeight);
			int inSampleSize = (int) Math.floor(1.0f / maxScale);
			d.options.inSampleSize = Math.max(1, inSampleSize);

		}
	}

	/**
	 * Delegate for implementing sample size logic.
	 */
	public static interface SampleSizeStrategy {
		void configure(BitmapDecoder d, int actualWidth, int actualHeight);
	}

	/**
	 * Wrapper for {@link BitmapSource} that takes care of auto-rotating the
	 * resulting bitmap.
	 */
	static final class RotatingBitmapSource implements BitmapSource {
		private int rotationDegrees;
		private final BitmapSource source;
		private final ExifRotation rotator;
		private final boolean rethrowOnOom;

		public RotatingBitmapSource(BitmapSource source, boolean rethrowOnOom) {
			this.source = source;
			this.rethrowOnOom = rethrowOnOom;
			this.rotator = new ExifRotation();
		}

		@Override
		public Bitmap decode() throws FileNotFoundException {
			Bitmap result = source.decode();
			if (result != null && rotationDegrees != 0) {
				try {
					result = ExifRotation.rotate(result,
							rotationDegrees);
				} catch (OutOfMemoryError e) {
					if (rethrowOnOom) {
						throw e;
					} else {
						String msg = EMPTY_STRING;
					}
				}
			}
			return result;
		}

		public void readRotation(File file) {
			rotationDegrees = ExifRotation.getRotationDegrees(file
					.getAbsolutePath());
		}
	}

	public static final class UriStreamSource implements StreamSource {
		private final Context context;
		private final Uri uri;

		public UriStreamSource(Context context, Uri uri) {
			this.context = context.getApplicationContext();
			this.uri = uri;
		}

		@Override
		public InputStream openStream() throws FileNotFoundException {
			return context.getContentResolver().openInputStream(this.uri);
		}
	}
}
