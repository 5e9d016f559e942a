/*
 * share reports success at once and never errors, unlike ShareSDK, which reports after the target
 * app answers.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (the SDK and the social networks can't be had here): share
 * keeps what it was given and reports action 9 (share) complete to the listener.
 */
public class Platform {

	public static class ShareParams extends HashMap<String, Object> {

		public void setShareType(int type) {
			put("shareType", type);
		}

		public void setTitle(String title) {
			put("title", title);
		}

		public void setText(String text) {
			put("text", text);
		}

		public void setImageUrl(String url) {
			put("imageUrl", url);
		}

		public void setMusicUrl(String url) {
			put("musicUrl", url);
		}

		public void setUrl(String url) {
			put("url", url);
		}
	}

	private PlatformActionListener listener;
	private ShareParams shared;

	public ShareParams getShared() {
		return shared;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		shared = params;
		if (listener != null) {
			listener.onComplete(this, 9, new HashMap<String, Object>());
		}
	}
}
