/*
 * The intent action DownloadService answers and the status codes for download rows;
 * DownloadService writes FINISHED or FAILED.
 */
package com.tortemex.fhdt.util.download;

public class DownloadState {

	public static final String ACTION_DOWNLOAD = "com.tortemex.fhdt.action.DOWNLOAD";

	public static final int STATUS_START = 1;
	public static final int STATUS_FINISHED = 2;
	public static final int STATUS_FAILED = 3;
}
