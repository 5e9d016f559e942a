/*
 * Checks what NewPlayerActivity loads from the local radio server: a program's full list and its
 * paging, the error for an unknown program, the program row, the cover, the related tab, comment
 * paging and subscribing. Replies come on other threads, so tests wait with waitFor instead of
 * idle; adapter positions below 4 are the fixed rows above each list.
 */
package com.tortemex.fhdt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.free.audio.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.RelProgram;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.util.LocalCache;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.view.PinnedSectionListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class RadioApiTest extends PlayerTestSupport {

	void scrollToEnd() {
		PinnedSectionListView list = (PinnedSectionListView) activity.findViewById(R.id.main_list);
		// Reports the last row as visible, as the list's scroll callback would, without scrolling:
		// first visible count - 1, one row visible, count rows in all.
		list.onScroll(list, list.getCount() - 1, 1, list.getCount());
	}

	@Test
	public void urlLaunchLoadsTheProgramAndPagesToTheEnd() throws Exception {
		// Launched with source url, the activity replaces the one-item list with the program's
		// first page of 20.
		launch(intent(episodes(1, 1), 0).putExtra("source", "url"));
		waitFor(() -> service.isPlaying());
		assertEquals(20, activity.playList.size());
		assertEquals(101, ((AudioItem) PlayerState.getCurrentItem()).getAudioId());
		assertTrue(activity.hasMoreItems);

		scrollToEnd();
		// The second page brings the list to 25 and clears hasMoreItems.
		waitFor(() -> activity.playList.size() == 25);
		assertEquals("3", activity.loadMode);
		assertFalse(activity.hasMoreItems);
		Object lastRequest = activity.audioRequest;
		scrollToEnd();
		// With no more items a further scroll starts no request, so audioRequest stays the same
		// object.
		assertEquals(lastRequest, activity.audioRequest);
	}

	@Test
	public void unknownProgramShowsTheErrorToast() throws Exception {
		// Program 99 is one the server does not know.
		launch(intent(items("[{itemid:9901,programid:99}]", AudioItem.class), 0).putExtra("source",
				"push"));
		waitFor(() -> "获取节目单失败".equals(toast()));
		// After the error the playlist dialog must not be left showing.
		assertFalse(activity.playlistDialog.isShowing());
	}

	@Test
	public void programRowShowsTheDetailAndOpensIt() throws Exception {
		launch(intent(episodes(1, 1), 0));
		waitFor(() -> "每天一个历史故事".equals(activity.summaryView.getText().toString()));
		assertEquals("历史故事", activity.subtitleView.getText().toString());

		// Position 2 is the program row: it opens the detail for ID 1 and finishes the player.
		activity.onItemClick(null, null, 2, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProgramDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("ID", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void coverLoadsFromTheServerIntoTheCoverRow() throws Exception {
		launch(intent(episodes(1, 1), 0));
		// coverBitmap starts as the background bitmap, so a different object means the cover
		// arrived.
		waitFor(() -> activity.coverBitmap != activity.background);
		assertEquals(API + "img/1.png", LocalCache.getInstance().getCoverUrl(1));
		// Building row 0 must put that bitmap into the cover view.
		activity.adapter.getView(0, null, null);
		assertEquals(activity.coverBitmap,
				((android.graphics.drawable.BitmapDrawable) activity.coverView.getDrawable()).getBitmap());
	}

	@Test
	public void relatedTabListsProgramsAndScenes() throws Exception {
		launch(intent(items("[{itemid:301,programid:3,categoryid:3,shareUrl:'a'}]", AudioItem.class),
				0));
		// Tab 1 lists related items; position 4 is the first related program, id 4, which opens
		// VoiceStoryActivity.
		activity.radioTabs.findViewById(R.id.radio_program).performClick();
		waitFor(() -> activity.listTab == 1);
		RelProgram program = (RelProgram) activity.adapter.getItem(4);
		assertEquals(4, program.getProgramid());
		activity.onItemClick(null, null, 4, 0);
		assertEquals(VoiceStoryActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		Scene scene = (Scene) items("[{themeid:1}]", Scene.class).get(0);
		// A Scene extra starts music of theme 1 instead of an audio list.
		launch(new Intent(activity, NewPlayerActivity.class).putExtra("music_theme", scene));
		waitFor(() -> service.isPlaying() && PlayerState.getCurrentItem() instanceof Music);
		assertEquals("s1-1", ((Music) PlayerState.getCurrentItem()).getSongid());
		activity.radioTabs.findViewById(R.id.radio_program).performClick();
		waitFor(() -> activity.listTab == 1);
		// 4 fixed rows plus 2 related scenes.
		assertEquals(4 + 2, activity.adapter.getCount());
		// Position 5 is the second scene: it plays song s2-1 and switches back to tab 0.
		activity.onItemClick(null, null, 5, 0);
		waitFor(() -> service.isPlaying() && PlayerState.getCurrentItem() instanceof Music
				&& "s2-1".equals(((Music) PlayerState.getCurrentItem()).getSongid()));
		assertEquals(0, activity.listTab);
	}

	@Test
	public void commentsPageUntilTheTotal() throws Exception {
		launch(intent(episodes(1, 1), 0));
		activity.commentTab.setChecked(true);
		// Pages of 10 against a total of 25 give 10, then 20, then 25 after 3 pages.
		waitFor(() -> activity.commentList.size() == 10);
		// Building row 4 fills the comment count view.
		activity.adapter.getView(4, null, null);
		assertEquals("25条评论", activity.commentCountView.getText().toString());
		scrollToEnd();
		waitFor(() -> activity.commentList.size() == 20);
		scrollToEnd();
		waitFor(() -> activity.commentList.size() == 25);
		// With all 25 loaded a fourth scroll loads nothing, so commentPage stays 3.
		scrollToEnd();
		idle();
		assertEquals(3, activity.commentPage);
	}

	@Test
	public void subscribesAndUnsubscribesTheProgram() throws Exception {
		launch(intent(episodes(2, 2), 0));
		AudioItem item = (AudioItem) PlayerState.getCurrentItem();
		// Row 2 holds the subscribe button; each click flips the item's isfav and the server's
		// subscribed flag for program 1.
		activity.adapter.getView(2, null, null).findViewById(R.id.subscribe).performClick();
		waitFor(() -> item.getIsfav() == 1);
		assertTrue(get("program?programid=1").contains("\"subscribed\": 1"));
		activity.adapter.getView(2, null, null).findViewById(R.id.subscribe).performClick();
		waitFor(() -> item.getIsfav() == 0);
		assertTrue(get("program?programid=1").contains("\"subscribed\": 0"));
		// Some toast must have been shown.
		assertNotSame(null, toast());
	}
}
