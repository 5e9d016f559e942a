/*
 * Gives the player screens their common helpers for toasts, the network check and mm:ss times.
 * Five share entry points differ only in the ShareSDK platform name they pass to one private share
 * routine. That routine builds the share parameters and sets the activity itself as the platform's
 * result listener. It then starts the share and records it for the logged-in user.
 */
package com.tortemex.fhdt.activity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.tortemex.fhdt.util.ApiClient;
import com.tortemex.fhdt.util.LoginSession;

/**
 * The app's screens: toasts, the network check and sharing through ShareSDK, with the screen,
 * which must be a PlatformActionListener, told the result.
 */
public class BaseActivity extends FragmentActivity {

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public boolean isNetworkAvailable() {
		// A missing active network (null) and one that exists but is not connected both give
		// false.
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * ms as mm:ss.
	 */
	String formatTime(int ms) {
		// Only whole seconds count, and minutes are not capped: 75500 ms gives "01:15", and
		// 3,600,000 ms gives "60:00".
		return String.format("%02d:%02d", ms / 1000 / 60, ms / 1000 % 60);
	}

	public void shareToSinaWeibo(String id, int type, String imageUrl, String text, String url,
			String flag) {
		share("SinaWeibo", id, imageUrl, text, url, flag);
	}

	public void shareToQzone(String id, String programId, int type, String imageUrl, String text,
			String url, String flag) {
		share("QZone", id, imageUrl, text, url, flag);
	}

	public void shareToTencentWeibo(String id, String programId, int type, String imageUrl,
			String text, String url, String flag) {
		share("TencentWeibo", id, imageUrl, text, url, flag);
	}

	public void shareToQQ(String id, String programId, int type, String imageUrl, String text,
			String url, String flag) {
		share("QQ", id, imageUrl, text, url, flag);
	}

	public void shareToDouban(String id, int type, String imageUrl, String text, String url,
			String flag) {
		share("Douban", id, imageUrl, text, url, flag);
	}

	private void share(String platformName, String id, String imageUrl, String text, String url,
			String flag) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		params.setImageUrl(imageUrl);
		params.setUrl(url);
		Platform platform = ShareSDK.getPlatform(this, platformName);
		// The cast throws ClassCastException on a subclass that is not a PlatformActionListener;
		// the listener is set before share so the result has somewhere to go.
		platform.setPlatformActionListener((PlatformActionListener) this);
		platform.share(params);
		// The share is recorded as soon as it is started, whatever the platform later reports.
		recordShare(id, text, flag);
	}

	/**
	 * Sent to the logged-in user's account; nothing is sent without a login.
	 */
	public void recordShare(String itemid, String content, String flag) {
		String smid = LoginSession.getInstance().getSessionId();
		String sauth = LoginSession.getInstance().getAuthToken();
		// Both the session id and the token must be non-empty; TextUtils.isEmpty also treats null
		// as empty.
		if (!TextUtils.isEmpty(smid) && !TextUtils.isEmpty(sauth)) {
			// The screen's simple class name goes with the record, so each subclass records under
			// its own name.
			ApiClient.syncComment(null, null, getClass().getSimpleName(), smid, itemid, content,
					sauth, flag);
		}
	}
}
