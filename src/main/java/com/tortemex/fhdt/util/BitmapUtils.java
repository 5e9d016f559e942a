/*
 * Decodes drawable resources at a reduced size to save memory, using two passes over the same
 * resource.
 */
package com.tortemex.fhdt.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/**
	 * Decodes the resource subsampled by the largest power of two that keeps it at least
	 * width × height.
	 */
	public static Bitmap decodeScaledBitmap(Resources res, int id, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, id, options);
		options.inSampleSize = 1;
		// Example: a 1000×800 resource for 200×200 goes 1→2→4, stopping because 1000/8 = 125 is
		// below 200, so it decodes at 250×200. width and height must be positive.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, id, options);
	}
}
