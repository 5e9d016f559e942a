package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WeChat Moments platform: its name and share parameters.
 */
public class WechatMoments {

	/**
	 * Not a Platform subclass, unlike ShareSDK's.
	 */
	public static final String NAME = "WechatMoments";

	public static class ShareParams extends Platform.ShareParams {
	}
}
