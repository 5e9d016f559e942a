/*
 * Builds the radio server's request URLs and adds each request to FMApplication's Volley queue
 * under the caller's tag, so a screen can cancel its own requests with cancelPendingRequests. api
 * prefixes the api_url string resource, while get takes a full URL, as getComments does with a
 * server-supplied comment link. parse turns JSON arrays from the responses into entity objects by
 * reflection, and getSecretKey hashes an id and title for publishing.
 */
package com.tortemex.fhdt.util;

import android.net.Uri;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.free.audio.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The radio API. Each call queues a GET tagged with the caller's tag and returns it.
 */
public class ApiClient {

	private static JsonObjectRequest get(String url, Listener listener,
			ErrorListener errorListener, String tag) {
		// A null body makes Volley's JsonObjectRequest a GET.
		JsonObjectRequest request = new JsonObjectRequest(url, null, listener, errorListener);
		FMApplication.getInstance().addToRequestQueue(request, tag);
		return request;
	}

	private static JsonObjectRequest api(String path, Listener listener,
			ErrorListener errorListener, String tag) {
		return get(FMApplication.getInstance().getString(R.string.api_url) + path, listener,
				errorListener, tag);
	}

	/**
	 * Mode "1" loads a program's list from itemid, mode "3" the page after itemid.
	 */
	public static JsonObjectRequest getPlayList(String mode, int itemid, int programid,
			Listener listener, ErrorListener errorListener, String tag) {
		// Query values are concatenated unencoded here and in every builder except syncComment, so
		// string arguments must already be URL-safe.
		return api("playlist?mode=" + mode + "&itemid=" + itemid + "&programid=" + programid,
				listener, errorListener, tag);
	}

	public static JsonObjectRequest getProgramDetail(String programid, Listener listener,
			ErrorListener errorListener, String tag) {
		return api("program?programid=" + programid, listener, errorListener, tag);
	}

	public static JsonObjectRequest getCoverUrl(String itemid, Listener listener,
			ErrorListener errorListener, String tag) {
		return api("cover?itemid=" + itemid, listener, errorListener, tag);
	}

	public static JsonObjectRequest getRelatedPrograms(String id, String channelId,
			String category, Listener listener, ErrorListener errorListener, String tag) {
		return api("related?id=" + id + "&channelid=" + channelId + "&categoryid=" + category,
				listener, errorListener, tag);
	}

	public static JsonObjectRequest getRelatedMusic(int page, int size, Listener listener,
			ErrorListener errorListener, String tag) {
		return api("scenes?page=" + page + "&size=" + size, listener, errorListener, tag);
	}

	public static JsonObjectRequest getThemeDetail(int themeid, Listener listener,
			ErrorListener errorListener, String tag) {
		return api("theme?themeid=" + themeid, listener, errorListener, tag);
	}

	/**
	 * type "1" subscribes, "0" unsubscribes.
	 */
	public static JsonObjectRequest subscribe(String type, int channelId, int programId,
			Listener listener, ErrorListener errorListener, String tag) {
		return api("subscribe?type=" + type + "&channelid=" + channelId + "&programid="
				+ programId, listener, errorListener, tag);
	}

	public static JsonObjectRequest getComments(String commentUrl, int page, Listener listener,
			ErrorListener errorListener, String tag) {
		// commentUrl must already carry a query string, because page is appended with &; a link
		// ending in ?id=7 becomes ?id=7&page=2.
		return get(commentUrl + "&page=" + page, listener, errorListener, tag);
	}

	/**
	 * Records a comment or a share on the logged-in user's account.
	 */
	public static JsonObjectRequest syncComment(Listener listener, ErrorListener errorListener,
			String tag, String sessionId, String type, String content, String auth, String flag) {
		// Every value except flag goes through Uri.encode, so spaces or & in the content cannot
		// split the query.
		return api("sync?smid=" + Uri.encode(sessionId) + "&type=" + Uri.encode(type)
				+ "&content=" + Uri.encode(content) + "&sauth=" + Uri.encode(auth) + "&flag="
				+ flag, listener, errorListener, tag);
	}

	/**
	 * The MD5 of id and title, in hex, that the publish URL checks.
	 */
	public static String getSecretKey(String id, String title) {
		try {
			StringBuilder hex = new StringBuilder();
			// The digest covers the UTF-8 bytes of id followed by title, so id "12" with title
			// "ab" hashes "12ab". MD5 and UTF-8 are always available on Java, so the catch only
			// wraps checked exceptions.
			for (byte b : MessageDigest.getInstance("MD5").digest((id + title).getBytes("UTF-8"))) {
				// %02x formats a negative byte as its unsigned value, so each of the 16 bytes
				// gives exactly two lowercase digits, 32 characters in all.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Builds one item of type for each object of the array, from the keys that name its fields.
	 */
	public static List parse(JSONArray array, Class type) {
		List list = new ArrayList();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				// type needs an accessible no-argument constructor, which the public entity
				// classes have by default.
				Object item = type.newInstance();
				// getDeclaredFields lists only the fields of type itself, so inherited fields such
				// as PlayableItem's totalLength are never filled.
				for (Field field : type.getDeclaredFields()) {
					String name = field.getName();
					// A missing key leaves the field at its default, 0 or null.
					if (!json.has(name)) {
						continue;
					}
					field.setAccessible(true);
					if (field.getType() == int.class) {
						field.setInt(item, json.getInt(name));
					} else if (field.getType() == long.class) {
						field.setLong(item, json.getLong(name));
					} else {
						// Every field that is not int or long must be a String.
						field.set(item, json.getString(name));
					}
				}
				list.add(item);
			}
		} catch (Exception e) {
			// Any failure, such as a non-numeric value for an int field, ends parsing and returns
			// the items built so far, so a bad third element yields a list of two.
			e.printStackTrace();
		}
		return list;
	}
}
