/*
 * Backs the player screen's single ListView, and its constructor hands the views of the fixed rows
 * to the screen's fields. getCount and getItem add four to the size of the current tab's entries.
 * listTab picks the list that entries() reads: 0 for the play list, 1 for related items, 2 for
 * comments. Clicks on comments, subscribe and send, and the release of the seek bar, go back to
 * the screen.
 */
package com.tortemex.fhdt.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.free.audio.R;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.NoPass;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.RelProgram;
import com.tortemex.fhdt.entity.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's list: rows 0 to 3 are the cover, the operator row, the program and the tabs, each
 * inflated once; then the entries of the tab (for comments, the input row first).
 */
class PlayerListAdapter extends BaseAdapter implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	private final NewPlayerActivity activity;
	/**
	 * Five slots: the four header rows plus the comment input row, which appears only at position
	 * 4 on the comment tab.
	 */
	private final View[] rows = new View[5];

	PlayerListAdapter(NewPlayerActivity activity) {
		this.activity = activity;
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Attaches the screen's touch listener so that every touch on the list reaches it.
		activity.findViewById(R.id.main_list).setOnTouchListener(activity.touchListener);

		rows[0] = inflater.inflate(R.layout.player_row_cover, null);
		// The cover row is as tall as getListHeight returns.
		rows[0].setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				activity.getListHeight()));
		// The cover row's root must be a RelativeLayout, or this cast throws.
		activity.rootLayout = (RelativeLayout) rows[0];
		activity.bgView = (ImageView) rows[0].findViewById(R.id.cover_bg);
		activity.coverView = (ImageView) rows[0].findViewById(R.id.cover);

		rows[1] = inflater.inflate(R.layout.player_row_operator, null);
		activity.seekBar = (SeekBar) rows[1].findViewById(R.id.seek_bar);
		activity.seekBar.setOnSeekBarChangeListener(this);
		activity.currentTimeView = (TextView) rows[1].findViewById(R.id.current_time);
		activity.totalTimeView = (TextView) rows[1].findViewById(R.id.total_time);
		activity.previousButton = (ImageButton) rows[1].findViewById(R.id.to_pervious);
		activity.playPauseButton = (ImageButton) rows[1].findViewById(R.id.playorpause);
		activity.nextButton = (ImageButton) rows[1].findViewById(R.id.to_next);
		for (int id : new int[] { R.id.to_pervious, R.id.back_15, R.id.playorpause,
				R.id.forward_15, R.id.to_next }) {
			// The five transport buttons report clicks to the screen itself, not to this adapter.
			rows[1].findViewById(id).setOnClickListener(activity);
		}

		rows[2] = inflater.inflate(R.layout.player_row_program, null);
		activity.subtitleView = (TextView) rows[2].findViewById(R.id.subtitle);
		activity.durationView = (TextView) rows[2].findViewById(R.id.duration);
		activity.summaryView = (TextView) rows[2].findViewById(R.id.summary);
		rows[2].findViewById(R.id.subscribe).setOnClickListener(this);

		rows[3] = inflater.inflate(R.layout.player_row_tabs, null);
		activity.radioTabs = (RadioGroup) rows[3].findViewById(R.id.radio_tabs);
		activity.radioTabs.setOnCheckedChangeListener(activity);
		activity.commentTab = (RadioButton) rows[3].findViewById(R.id.radio_comment);

		rows[4] = inflater.inflate(R.layout.player_row_comment_input, null);
		activity.commentInput = (EditText) rows[4].findViewById(R.id.comment_input);
		activity.sendButton = (Button) rows[4].findViewById(R.id.send);
		// Send clicks also arrive in onClick, which tells them apart from subscribe by view id.
		activity.sendButton.setOnClickListener(this);
		activity.commentCountView = (TextView) rows[4].findViewById(R.id.comment_count);
	}

	private List entries() {
		List entries = null;
		// Tab 1 shows related programs when the current audio is an AudioItem, and the related
		// music scenes otherwise.
		if (activity.listTab == 0) {
			entries = activity.playList;
		} else if (activity.listTab == 1) {
			entries = activity.getCurrentAudio() instanceof AudioItem ? activity.relatedPrograms
					: activity.relatedMusic;
		} else {
			// Comment tab: a new list whose leading null stands for the input row, so comment 0
			// lands at position 5.
			entries = new ArrayList();
			entries.add(null);
			entries.addAll(activity.commentList);
		}
		// A list that has not been loaded (null) counts as empty, which gives a count of 4.
		return entries == null ? new ArrayList() : entries;
	}

	public int getCount() {
		// A play list of 3 gives 7 rows; the comment tab with 2 comments gives 4 + 1 + 2 = 7.
		return 4 + entries().size();
	}

	public Object getItem(int position) {
		// Positions 0 to 3 have no item; position 5 on the play list tab gives play list entry 1.
		return position < 4 ? null : entries().get(position - 4);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row opts out of view recycling, so convertView is never reused and each entry row
		// is inflated anew.
		return AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Read once per call; it is used for the subscribe label and to mark the playing entry.
		PlayableItem current = activity.getCurrentAudio();
		if (position == 0) {
			// Row 0 is set from the screen's background and cover bitmaps each time it is
			// requested, which is how a redraw after a cover load shows the new image.
			activity.bgView.setImageBitmap(activity.background);
			activity.coverView.setImageBitmap(activity.coverBitmap);
		} else if (position == 2) {
			((Button) rows[2].findViewById(R.id.subscribe)).setText(current instanceof AudioItem
					&& ((AudioItem) current).getIsfav() == 1 ? "取消订阅" : "订阅");
		} else if (position == 4 && activity.listTab == 2) {
			// On the comment tab, position 4 is the input row, and its count label comes from the
			// server's total.
			activity.commentCountView.setText(activity.commentTotal + "条评论");
			return rows[4];
		}
		// Rows 1 and 3 are returned as they are; rows 0 and 2 were updated above.
		if (position < 4) {
			return rows[position];
		}
		Object entry = getItem(position);
		// Inflated with the parent for layout parameters but not attached (false); the ListView
		// adds it itself.
		TextView row = (TextView) LayoutInflater.from(activity).inflate(
				android.R.layout.simple_list_item_1, parent, false);
		if (entry instanceof AudioItem) {
			row.setText(((AudioItem) entry).getAudioName());
		} else if (entry instanceof Music) {
			Music music = (Music) entry;
			// Music rows fall back to the song name when the title is null.
			row.setText(music.getTitle() == null ? music.getSongname() : music.getTitle());
		} else if (entry instanceof RelProgram) {
			row.setText(((RelProgram) entry).getName());
		} else if (entry instanceof Scene) {
			row.setText(((Scene) entry).getName());
		} else {
			// Any entry that is none of the types above is treated as a Comment.
			Comment comment = (Comment) entry;
			// NoPass comments show a pending prefix in place of the user name.
			row.setText(entry instanceof NoPass ? "（审核中）" + comment.getComment_contents()
					: comment.getUsername() + "：" + comment.getComment_contents());
			// The tag is what lets onClick tell a comment row from a button.
			row.setTag(comment);
			row.setOnClickListener(this);
		}
		// Identity comparison: only the very object returned by getCurrentAudio is marked, not an
		// equal copy.
		if (entry == current) {
			row.setSelected(true);
			row.setText("▶ " + row.getText());
		}
		return row;
	}

	public void onClick(View v) {
		PlayableItem current = activity.getCurrentAudio();
		// Comment rows are checked first, by their tag; the buttons carry no Comment tag.
		if (v.getTag() instanceof Comment) {
			// The next comment sent replies to this one.
			activity.replyComment = (Comment) v.getTag();
			activity.commentInput.setHint("回复：" + activity.replyComment.getComment_contents());
		} else if (current instanceof AudioItem) {
			AudioItem item = (AudioItem) current;
			if (v.getId() == R.id.subscribe) {
				activity.toggleSubscribe(item);
			} else if (activity.isCommentValid()) {
				// The audio id becomes a string by concatenation, and "1" is passed through as the
				// flag.
				activity.submitComment("" + item.getAudioId(), item.getAudioName(), "1");
			}
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Seeking happens only when the finger lifts, so dragging the bar does not seek on every
	 * change.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.seekTo(seekBar.getProgress());
	}
}
