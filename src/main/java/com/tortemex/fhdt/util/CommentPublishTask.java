/*
 * An AsyncTask whose doInBackground builds a url-encoded form from the NameValuePair list and
 * POSTs it to the single URL given to execute. onPostExecute then runs on the UI thread and turns
 * the outcome into one handler message.
 */
package com.tortemex.fhdt.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.net.Uri;

import com.tortemex.fhdt.entity.Comment;

import org.apache.http.NameValuePair;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * POSTs a comment's form pairs to the URL, then sends the HTTP status (what, -1 when the post
 * failed) and the quoted comment (obj) to the handler.
 */
public class CommentPublishTask extends AsyncTask<String, Void, Integer> {

	private final Handler handler;
	private final List pairs;
	private final Comment quoted;

	public CommentPublishTask(Handler handler, List pairs, Comment quoted) {
		this.handler = handler;
		this.pairs = pairs;
		this.quoted = quoted;
	}

	@Override
	protected Integer doInBackground(String... urls) {
		Uri.Builder form = new Uri.Builder();
		// Uri.Builder percent-encodes each name and value, so getEncodedQuery yields a ready
		// a=1&b=2 body.
		for (Object pair : pairs) {
			form.appendQueryParameter(((NameValuePair) pair).getName(),
					((NameValuePair) pair).getValue());
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			// setDoOutput makes HttpURLConnection send a POST, and the content type must be set
			// before getOutputStream starts the request.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
			out.close();
			// Reading the code waits for the response; a 200, for example, reaches the handler as
			// what = 200.
			int code = connection.getResponseCode();
			connection.disconnect();
			return code;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer code) {
		// quoted is handed back unchanged as the message's obj.
		handler.obtainMessage(code, quoted).sendToTarget();
	}
}
