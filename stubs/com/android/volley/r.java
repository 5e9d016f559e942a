package com.android.volley;

/**
 * Stand-in name: the app was built against Volley with its names shortened; this joins the
 * short name of the response listener to the real Volley one.
 */
public interface r<T> extends Response.Listener<T> {
}
