/*
 * Each ACTION_DOWNLOAD start gets its own new thread, so starting twice runs two downloads in
 * parallel. The share URL is streamed into <audioId>.mp3, and then the row is updated with the
 * outcome and the file path.
 */
package com.tortemex.fhdt.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tortemex.fhdt.b.AudioDatabase;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.download.DownloadState;
import com.tortemex.fhdt.util.download.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an audio's file into the download folder off the main thread and marks its
 * "downloaded" row finished, or failed.
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// The service is start-only, so bindService gets no binder.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && DownloadState.ACTION_DOWNLOAD.equals(intent.getAction())) {
			// The sender must put the AudioItem under download_audio; it is Serializable through
			// PlayableItem.
			final AudioItem item = (AudioItem) intent.getSerializableExtra("download_audio");
			new Thread(new Runnable() {
				public void run() {
					download(item);
				}
			}).start();
		}
		// If the process is killed, the system does not recreate the service just to continue, so
		// an interrupted download is not resumed.
		return START_NOT_STICKY;
	}

	final void download(AudioItem item) {
		File file = new File(StorageUtils.getDownloadDir(), item.getAudioId() + ".mp3");
		// This is the default outcome; any exception while opening, reading or writing switches it
		// to STATUS_FAILED.
		int status = DownloadState.STATUS_FINISHED;
		try {
			InputStream in = new URL(item.getShareUrl()).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// read blocks until it has at least one byte or returns -1 at the end, so > 0 stops
			// only at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			status = DownloadState.STATUS_FAILED;
		}
		AudioDatabase.getInstance().setStatus(item.getPlayAudioId(), "downloaded", status,
				file.getPath());
	}
}
