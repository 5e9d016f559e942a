package com.android.volley.toolbox;

import com.android.volley.q;
import com.android.volley.r;

/**
 * Stand-in name: the app's short name of Volley's JsonObjectRequest (a GET of url), joined to
 * the real one.
 */
public class h extends JsonObjectRequest {

	public h(String url, r listener, q errorListener) {
		super(url, null, listener, errorListener);
	}
}
