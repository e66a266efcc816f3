/*
 * Keeps bitmaps by string key together with the time each was last stored or read, and drops the
 * least recently used entries once more than 400 are held. Both get and put lock on the instance,
 * so the access-time updates and the eviction in put never interleave.
 */
package com.appspot.swisscodemonkeys.image;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Thread-safe cache for a bounded number of bitmaps.
 */
public final class BitmapCache {

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	/**
	 * Elapsed-realtime of the last successful get or put for each key; eviction ranks keys by this
	 * value.
	 */
	private final Map<String, Long> lastAccessTimes = new HashMap<String, Long>();
	private final Map<String, String> keyOrder = new LinkedHashMap<String, String>();
	private final Map<String, Long> insertTimes = new HashMap<String, Long>();

	public synchronized Bitmap get(String key) {
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap != null) {
			lastAccessTimes.put(key, Long.valueOf(SystemClock.elapsedRealtime()));
		}
		return bitmap;
	}

	public void put(String key, Bitmap bitmap) {
		synchronized (this) {
			this.bitmaps.put(key, bitmap);
			this.lastAccessTimes.put(key, Long.valueOf(SystemClock.elapsedRealtime()));
			this.keyOrder.remove(key);
			this.insertTimes.remove(key);
			if (this.bitmaps.size() > 400) {
				// The threshold is the access time at the 10% index of the sorted list. With 401
				// entries that is index 401 * 10 / 100 = 40, so the 41 oldest times, plus any ties
				// with the 41st, lose both their bitmap and their time.
				final List<Long> allAccessTimes = new ArrayList<Long>(
						this.lastAccessTimes.values());
				Collections.sort(allAccessTimes);
				final long removeEverythingBefore = allAccessTimes
						.get(allAccessTimes.size() * 10 / 100);
				final List<String> keys = new ArrayList<String>(this.lastAccessTimes
						.keySet());
				for (String someKey : keys) {
					Long someAccessTime = this.lastAccessTimes.get(someKey);
					if (someAccessTime == null
							|| someAccessTime <= removeEverythingBefore) {
						this.bitmaps.remove(someKey);
						this.lastAccessTimes.remove(someKey);
					}
				}

			}
		}
	}
}
