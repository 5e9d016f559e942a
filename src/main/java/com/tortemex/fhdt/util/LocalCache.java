/*
 * One in-memory map from program id to cover URL. The ints are boxed into Integer keys,
 * getCoverUrl returns null for an id never stored, and putCoverUrl replaces an earlier URL.
 */
package com.tortemex.fhdt.util;

import java.util.HashMap;

/**
 * Cover URLs by program id, kept while the app runs.
 */
public class LocalCache {

	private static final LocalCache instance = new LocalCache();

	private final HashMap coverUrls = new HashMap();

	public static LocalCache getInstance() {
		return instance;
	}

	public String getCoverUrl(int programid) {
		return (String) coverUrls.get(programid);
	}

	public void putCoverUrl(int programid, String url) {
		coverUrls.put(programid, url);
	}
}
