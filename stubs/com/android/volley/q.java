package com.android.volley;

/**
 * Stand-in name: the app's short name of Volley's error listener, joined to the real one.
 */
public interface q extends Response.ErrorListener {
}
