/*
 * Runs as a single shared pool that hands out mutable bitmaps and int arrays, reusing released
 * ones of the exact same size before allocating new ones. It also draws scaled, center-cropped or
 * copied images into pooled bitmaps, and caches one canvas and one shader per bitmap. Every public
 * method locks the instance. Callers obtain a bitmap, then hand it back through releaseBitmap, and
 * a second release of the same bitmap is reported as a failure. In debug mode each newly allocated
 * bitmap gets a weak reference on a queue, and a daemon thread dequeues each collected reference
 * and notes whether it was released first.
 */
package com.appspot.swisscodemonkeys.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;

import cmn.DebugFlags;
import cmn.Preconditions;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Manages Bitmaps.
 */
public final class BitmapPool {

	private static BitmapPool instance;

	/**
	 * A pooled bitmap matches only on exact width, height and config ordinal, so a 100x50 request
	 * never gets a 50x100 bitmap. Only mutable, unrecycled bitmaps count as reusable, and the
	 * destroy hook recycles the ones the pool discards.
	 */
	private final ObjectPool<Bitmap> bitmapPool = new ObjectPool() {

		@Override
		public final void destroy(Object o) {
			((Bitmap) o).recycle();
		}

		@Override
		public final boolean matches(Object o, int i, int j, int k) {
			Bitmap object = (Bitmap) o;
			return object.getWidth() == i && object.getHeight() == j
					&& object.getConfig().ordinal() == k;
		}

		@Override
		public final boolean canReuse(Object o) {
			Bitmap object = (Bitmap) o;
			return object.isMutable() && !object.isRecycled();
		}
	};
	/**
	 * Arrays match on exact length only; obtainIntArray passes zeros for the two unused size
	 * arguments.
	 */
	private final ObjectPool<int[]> intArrayPool = new ObjectPool<int[]>() {
		@Override
		public final boolean matchesSize(Object object, int i) {
			return ((int[]) object).length == i;
		}
	};
	private final boolean debugEnabled;

	/**
	 * Carries a text description built when it is created, because the bitmap is already
	 * unreachable when the watcher thread dequeues the reference. The freed flag is written by
	 * releaseBitmap on the caller's thread and read by the watcher, hence volatile.
	 */
	static final class TrackedBitmapRef extends
			WeakReference<Bitmap> {

		private volatile boolean freed;
		private final String description;
		/**
		 * Numbers the descriptions; its only constructor call is reached through getBitmap, which
		 * holds the pool lock.
		 */
		private static int instanceCount;

		public TrackedBitmapRef(Bitmap bitmap,
				ReferenceQueue<Bitmap> queue) {
			super(bitmap, queue);
			instanceCount++;
			description = describeBitmap(bitmap, "Bitmap #"
					+ instanceCount);
		}

	}

	final class LeakWatcherThread extends Thread {

		{
			setPriority(Thread.MAX_PRIORITY);
			setName("BitmapPool");
			setDaemon(true);
		}

		@Override
		public void run() {
			while (true) {
				try {
					// Blocks until the collector enqueues a tracked reference; this thread is
					// started only in debug mode, the only mode with a queue.
					final TrackedBitmapRef ref = (TrackedBitmapRef) referenceQueue
							.remove();
					final StringBuilder sb = new StringBuilder();
					sb.append(ref.description);
					if (ref.freed) {
						sb.append(" has been garbage collected after being freed.");
					} else {
						sb.append(" has been garbage collected without being freed!");
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Shared by all draw calls: SRC mode overwrites destination pixels, alpha included, rather
	 * than blending with what a reused bitmap still holds; filtering smooths scaled draws.
	 */
	private final Paint paint;
	final ReferenceQueue<Bitmap> referenceQueue;
	private final Map<Bitmap, TrackedBitmapRef> trackedBitmaps;
	/**
	 * Weak keys and weak values, so the caches do not keep canvases alive, and a collected canvas
	 * or shader is simply rebuilt on the next request.
	 */
	private final Map<Bitmap, WeakReference<Canvas>> canvasCache;
	private final Map<Bitmap, WeakReference<BitmapShader>> shaderCache;

	/**
	 * Produces text such as "[Bitmap #3, 100x50 ARGB_8888, immutable]".
	 */
	static String describeBitmap(Bitmap bitmap, String message) {
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		sb.append(message);
		sb.append(", ");
		sb.append(bitmap.getWidth());
		sb.append('x');
		sb.append(bitmap.getHeight());
		sb.append(' ');
		sb.append(bitmap.getConfig());
		if (!bitmap.isMutable())
			sb.append(", immutable");
		if (bitmap.isRecycled())
			sb.append(", recycled");
		sb.append(']');
		return sb.toString();
	}

	private BitmapPool() {
		debugEnabled = DebugFlags.isDebug();

		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		paint.setFilterBitmap(true);

		// These stay null outside debug mode, and every use of them is guarded by debugEnabled.
		referenceQueue = debugEnabled ? new ReferenceQueue<Bitmap>() : null;
		trackedBitmaps = debugEnabled ? new WeakHashMap<Bitmap, TrackedBitmapRef>()
				: null;
		canvasCache = new WeakHashMap<Bitmap, WeakReference<Canvas>>();
		shaderCache = new WeakHashMap<Bitmap, WeakReference<BitmapShader>>();

		if (debugEnabled) {
			new LeakWatcherThread().start();
		}
	}

	public static synchronized BitmapPool getInstance() {
		if (instance == null) {
			instance = new BitmapPool();
		}
		return instance;
	}

	public synchronized Bitmap obtainBitmap(int width, int height) {
		return getBitmap(width, height, Config.ARGB_8888, false);
	}

	public synchronized Bitmap obtainBitmapWithConfig(int width, int height,
			Config config) {
		return getBitmap(width, height, config, false);
	}

	/**
	 * Each side is rounded on its own: a 101x51 bitmap at scale 0.5 becomes 51x26.
	 */
	public synchronized Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		final Rect dst = new Rect(0, 0, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale));
		Bitmap result = allocateCompatible(bitmap, dst.width(), dst.height());
		getCanvas(result).drawBitmap(bitmap, null, dst, paint);
		return result;
	}

	public synchronized Bitmap createCompatibleBitmap(Bitmap bitmap) {
		return obtainBitmap(bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * Trims the wider dimension of the source to the target aspect ratio around its center, then
	 * scales that region into a pooled width x height bitmap. For a 400x200 source and a 100x100
	 * target the ratio 2 exceeds 1, so cutOut = 200, left = 100 and right = 300. Equal ratios draw
	 * the whole source.
	 */
	public synchronized Bitmap centerCrop(Bitmap bitmap, int width, int height) {
		float widthHeightRatio = width / (float) height;
		float mRatio = bitmap.getWidth() / (float) bitmap.getHeight();
		Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		if (mRatio > widthHeightRatio) {
			final int cutOut = Math.round(bitmap.getHeight() * widthHeightRatio);
			srcRect.left = (bitmap.getWidth() - cutOut) / 2;
			srcRect.right = bitmap.getWidth() - srcRect.left;
		} else if (mRatio < widthHeightRatio) {
			final int cutOut = Math.round(bitmap.getWidth() / widthHeightRatio);
			srcRect.top = (bitmap.getHeight() - cutOut) / 2;
			srcRect.bottom = bitmap.getHeight() - srcRect.top;
		}
		final Rect dstRect = new Rect(0, 0, width, height);
		Bitmap result = allocateCompatible(bitmap, width, height);
		Canvas canvas = getCanvas(result);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		return result;
	}

	/**
	 * Returns the cached canvas while its weak value is still alive; otherwise it binds a new
	 * canvas to the bitmap and caches it.
	 */
	public synchronized Canvas getCanvas(Bitmap bitmap) {
		WeakReference<Canvas> canvasRef = this.canvasCache.get(bitmap);
		Canvas canvas = null;
		if (canvasRef != null) {
			canvas = canvasRef.get();
		}
		if (canvas == null) {
			canvas = new Canvas(bitmap);
			this.canvasCache.put(bitmap, new WeakReference<Canvas>(canvas));
		}
		return canvas;
	}

	/**
	 * Null is ignored; a false result from the pool is treated as releasing the array twice.
	 */
	public synchronized void releaseIntArray(int[] pixels) {
		if (pixels != null && !intArrayPool.release(pixels)) {
			Preconditions.fail("Trying to free int array that is already freed.");
		}
	}

	/**
	 * On a pool miss a new array is allocated; after one OutOfMemoryError it requests a collection
	 * and tries once more, letting a second error reach the caller.
	 */
	public synchronized int[] obtainIntArray(int size) {
		int[] result = this.intArrayPool.obtain(size, 0, 0);
		if (result != null)
			return result;
		try {
			return new int[size];
		} catch (OutOfMemoryError e) {
			System.gc();
			return new int[size];
		}
	}

	/**
	 * Repeats the bitmap on both axes; cached per bitmap the same way as canvases.
	 */
	public synchronized BitmapShader getShader(Bitmap bitmap) {
		WeakReference<BitmapShader> shaderRef = this.shaderCache.get(bitmap);
		BitmapShader shader = null;
		if (shaderRef != null) {
			shader = shaderRef.get();
		}
		if (shader == null) {
			shader = new BitmapShader(bitmap, TileMode.REPEAT,
					TileMode.REPEAT);
			this.shaderCache.put(bitmap, new WeakReference<BitmapShader>(shader));
		}
		return shader;
	}

	private synchronized Bitmap getBitmap(int width, int height, Config config,
			boolean erase) {
		final StringBuilder sb = new StringBuilder("BitmapPool.getBitmap() called:")
				.append(callerTrace());
		// A pool miss returns straight from allocateBitmap, skipping both the erase and the debug
		// note about reuse.
		final Bitmap result = bitmapPool.obtain(width, height, config.ordinal());
		if (result == null) {
			return allocateBitmap(width, height, config);
		} else if (erase) {
			result.eraseColor(Color.TRANSPARENT);
		}
		if (debugEnabled) {
			TrackedBitmapRef ref = trackedBitmaps.get(result);
			if (ref == null) {
				sb.append("Reusing: ").append(describeBitmap(result,
						"Unknown"));
			} else {
				sb.append("Reusing: ").append(ref.description);
			}
		}
		return result;
	}

	private Bitmap allocateBitmap(int width, int height, Config config) {
		final StringBuilder sb = new StringBuilder(
				"Creating new bitmap: ")
				.append(width).append("").append(height).append(" ").append(config);
		Bitmap result;
		try {
			result = Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError e) {
			result = allocateAfterGc(width, height, config);
		}
		if (debugEnabled) {
			TrackedBitmapRef ref = new TrackedBitmapRef(result,
					referenceQueue);
			trackedBitmaps.put(result, ref);
			sb.append("Created ").append(ref.description).append(", ")
					.append(memoryStatus());
		}
		return result;
	}

	/**
	 * Always asks for ARGB_8888 whatever the source's config, and has a reused bitmap erased only
	 * when the source is not ARGB_8888.
	 */
	private Bitmap allocateCompatible(Bitmap bitmap, int width, int height) {
		boolean erase = bitmap.getConfig() != Config.ARGB_8888;
		return getBitmap(width, height, Config.ARGB_8888, erase);
	}

	/**
	 * Empties every pool and cache first, then tries three rounds of collecting and allocating.
	 * The final attempt after one more collection lets an OutOfMemoryError reach the caller.
	 */
	private Bitmap allocateAfterGc(int width, int height, Config config) {
		final int cleardReferences = bitmapPool.size();
		clear();
		final StringBuilder sb = new StringBuilder("Out of memory, cleared ")
				.append(cleardReferences).append(" bitmap references, ")
				.append(memoryStatus());
		for (int i = 0; i < 3; i++) {
			sb.append("Attempt ").append(i).append("...");
			System.gc();
			try {
				return Bitmap.createBitmap(width, height, config);
			} catch (OutOfMemoryError e) {
			}
		}
		System.gc();
		return Bitmap.createBitmap(width, height, config);
	}

	private static String memoryStatus() {
		Runtime runtime = Runtime.getRuntime();
		return String.format("memory free: %.2fMB, total: %.2fMB, max: %.2fMB",
				runtime.freeMemory() / (1024 * 1024f), runtime.totalMemory()
						/ (1024 * 1024f), runtime.maxMemory() / (1024 * 1024f));
	}

	/**
	 * Keeps up to three frames whose text does not start with this class name, which also skips
	 * inner classes such as the pools, so the result starts at the outside caller.
	 */
	private static String callerTrace() {
		final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
		final StringBuilder sb = new StringBuilder();
		int added = 0;
		final String selfClass = "com.appspot.swisscodemonkeys.image.BitmapPool";
		for (StackTraceElement stackTraceElement : stackTrace) {
			String elementString = stackTraceElement.toString();
			if (!elementString.startsWith(selfClass)) {
				sb.append("\n    ").append(elementString);
				added++;
			}
			if (added == 3)
				break;
		}
		return sb.toString();
	}

	private synchronized Bitmap drawCopy(Bitmap bitmap) {
		Bitmap result = allocateCompatible(bitmap, bitmap.getWidth(), bitmap.getHeight());
		getCanvas(result).drawBitmap(bitmap, 0.0f, 0.0f, paint);
		return result;
	}

	/**
	 * Returns a same-sized pooled copy drawn at the origin with the SRC paint.
	 */
	public synchronized Bitmap copy(Bitmap bitmap) {
		return drawCopy(bitmap);
	}

	/**
	 * Null is ignored. In debug mode a tracked bitmap is marked freed, so the watcher reports it
	 * as freed once collected. A false result from the pool is reported as a second release.
	 */
	public synchronized void releaseBitmap(Bitmap bitmap) {
		final StringBuilder sb = new StringBuilder("BitmapPool.freeBitmap() called:").append(callerTrace());
		if (bitmap == null)
			return;
		String description = null;
		boolean isKnown = false;
		if (debugEnabled) {
			TrackedBitmapRef ref = trackedBitmaps.get(bitmap);
			if (ref == null) {
				description = describeBitmap(bitmap, "Unknown");
			} else {
				ref.freed = true;
				description = ref.description;
				isKnown = true;
			}
		}
		if (bitmapPool.release(bitmap)) {
			if (isKnown)
				sb.append("Freed: ").append(description).append(", total references: ").append(bitmapPool.size());
			else
				sb.append("Freed: ").append(description).append(", total references: ").append(bitmapPool.size());
		} else {
			Preconditions.fail("Trying to free " + description
					+ ", which was already freed.");
		}
	}

	/**
	 * Drops every pooled bitmap and int array and forgets the cached canvases and shaders;
	 * allocateAfterGc calls this when memory runs out.
	 */
	public synchronized void clear() {
		bitmapPool.clear();
		canvasCache.clear();
		shaderCache.clear();
		intArrayPool.clear();
	}
}
