/*
 * Plain static fields shared by PlayerService and the screens, with no locking. PlayerService
 * writes the state through setState and advances the index on completion, and getCurrentItem is
 * the only read that checks bounds.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.entity.PlayableItem;

import java.util.List;

/**
 * What the player service plays, shared with the screens. The state is "buffering", "play",
 * "pause" or "stop".
 */
public class PlayerState {

	private static List playList;
	private static int playIndex;
	private static int playType;
	private static String playState = "stop";

	public static List getPlayList() {
		return playList;
	}

	public static void setPlayList(List list) {
		playList = list;
	}

	public static int getPlayIndex() {
		return playIndex;
	}

	public static void setPlayIndex(int index) {
		playIndex = index;
	}

	public static int getPlayType() {
		return playType;
	}

	public static void setPlayType(int type) {
		playType = type;
	}

	public static String getPlayState() {
		return playState;
	}

	public static void setPlayState(String state) {
		playState = state;
	}

	public static boolean hasPlayList() {
		return playList != null && playList.size() > 0;
	}

	public static PlayableItem getCurrentItem() {
		// Returns null unless the index is inside the list: with two items, index 2 or -1 gives
		// null, which playCurrent turns into stop.
		if (hasPlayList() && playIndex >= 0 && playIndex < playList.size()) {
			return (PlayableItem) playList.get(playIndex);
		}
		return null;
	}
}
