/*
 * Implemented by the activity that hosts ShareDialogFragment, which receives the tapped target's
 * view id.
 */
package com.tortemex.fhdt.fragment;

public interface ShareTargetListener {

	void onShareTargetSelected(int id);
}
