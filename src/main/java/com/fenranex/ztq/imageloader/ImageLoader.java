/*
 * DisplayImage first checks the memory cache and, on a miss, queues download on the pool. The
 * downloaded bitmap is put in the cache, then posted to the main thread. The ImageView's tag holds
 * the last url it asked for, so a late download for an older url is dropped. The cache and the
 * pool are per instance, so separate ImageLoaders share nothing.
 */
package com.fenranex.ztq.imageloader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

/**
 * Loads images by url into ImageViews. Downloads run on a small pool of background threads; the
 * bitmaps are kept in memory by url and set on the main thread. A recycled list row gets only the
 * image of the url it asked for last.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";

	/** Memory cache of decoded bitmaps, sized in bytes: an eighth of the heap. */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		// sizeOf returns bytes, the same unit as the maximum size, so eviction starts once the
		// decoded pixels reach an eighth of the heap. A 100×100 ARGB_8888 bitmap counts as 400 ×
		// 100 = 40000 bytes.
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	/** Daemon threads, so that pending downloads never keep a JVM (e.g. a test run) alive. */
	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		// Three threads cap the downloads that run at the same time; further requests wait in the
		// queue.
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});
	/**
	 * A Handler on the main looper is needed because views may only be touched on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		// The context is not needed: the images live in memory only.
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The tag is set before anything else, so a download still running for the row's previous
		// url finds a different tag and does not overwrite this image.
		imageView.setTag(url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// The old image is cleared so a recycled row does not show its previous picture while the
		// new one loads.
		imageView.setImageDrawable(null);
		// Requests are not deduplicated. Two views asking for the same uncached url each download
		// it.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null)
					return;
				// LruCache methods are synchronized, so the pool threads can add to the cache
				// while the main thread reads it.
				cache.put(url, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The tag is checked on the main thread, just before setting the image,
						// against the latest request for this view.
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * Returns null when the download or the decoding fails.
	 */
	private Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Only 200 counts as success. Any other status, redirects included, gives null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "HTTP " + connection.getResponseCode() + " for " + url);
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode. Nothing is cached then, and
				// the view stays empty.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "Image download failed: " + url, e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

}
