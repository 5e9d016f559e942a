/*
 * Queries external storage: whether it is mounted, how many bytes are free, and where the download
 * folder is.
 */
package com.tortemex.fhdt.util.download;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

	public static boolean isSdcardAvailable() {
		// MEDIA_MOUNTED does not match MEDIA_MOUNTED_READ_ONLY, so a read-only card counts as
		// unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Free bytes on the card.
	 */
	public static long getAvailableSpace() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	public static File getDownloadDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "fhdt/download");
		// mkdirs runs on every call; it creates missing parents and simply returns false when the
		// folder already exists.
		dir.mkdirs();
		return dir;
	}
}
