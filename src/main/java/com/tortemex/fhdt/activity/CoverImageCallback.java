/*
 * Stores a downloaded cover bitmap on the screen and redraws the list so row 0 shows it; nothing
 * is done while the adapter has not been built.
 */
package com.tortemex.fhdt.activity;

import android.graphics.Bitmap;

import com.tortemex.fhdt.util.AsyncImageLoader;

class CoverImageCallback implements AsyncImageLoader.ImageCallback {

	private final NewPlayerActivity activity;

	CoverImageCallback(NewPlayerActivity activity, int programid) {
		this.activity = activity;
	}

	public void imageLoaded(Bitmap bitmap, String url) {
		if (activity.adapter != null) {
			activity.setCoverBitmap(bitmap);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
