/*
 * Inflates the share layout and gives every target button one click handler, which forwards the
 * tapped view's id to the hosting activity.
 */
package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.free.audio.R;

/**
 * The share targets; a tap hands the target's id to the activity and closes the dialog.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Every id here must exist in dialog_share, because onCreateView sets a listener on each
	 * lookup without a null check.
	 */
	private static final int[] targets = { R.id.wx_session, R.id.wx_friends, R.id.sina,
			R.id.qzone, R.id.tx_weibo, R.id.qq, R.id.douban };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		View view = inflater.inflate(R.layout.dialog_share, container, false);
		for (int id : targets) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	/**
	 * The host activity must implement ShareTargetListener, or the cast throws ClassCastException
	 * on the first tap.
	 */
	public void onClick(View v) {
		((ShareTargetListener) getActivity()).onShareTargetSelected(v.getId());
		dismiss();
	}
}
