package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WeChat chat platform: its name and share parameters.
 */
public class Wechat {

	/**
	 * Not a Platform subclass, unlike ShareSDK's Wechat.
	 */
	public static final String NAME = "Wechat";

	public static class ShareParams extends Platform.ShareParams {
	}
}
