/*
 * Each loadImage call starts its own thread that opens the URL, decodes the stream and may scale
 * the result, then posts it to a main-looper Handler so the callback runs on the UI thread.
 */
package com.tortemex.fhdt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches and decodes an image off the main thread and calls back on it.
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String url);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is not kept.
	 */
	public AsyncImageLoader(Context context) {
	}

	/**
	 * The bitmap is handed to the callback, which shows it, so there is no fade to switch here.
	 */
	public void setAnimated(boolean animated) {
	}

	public void loadImage(final String url, final ImageCallback callback, final ImageSize size) {
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// The image is scaled only when both target sides are positive, otherwise the
					// decoded size is kept; a failed fetch or decode delivers null.
					if (bitmap != null && size.width > 0 && size.height > 0) {
						bitmap = Bitmap.createScaledBitmap(bitmap, size.width, size.height, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					public void run() {
						// The URL is passed back because loads finish in any order, so a caller
						// can compare it with the one it last requested.
						callback.imageLoaded(result, url);
					}
				});
			}
		}).start();
	}
}
