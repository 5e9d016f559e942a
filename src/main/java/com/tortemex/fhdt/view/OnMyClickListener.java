/*
 * Receives the deepest clickable view under a tap on PinnedSectionListView's pinned copy of row 1.
 */
package com.tortemex.fhdt.view;

import android.view.View;

/**
 * Told a tap on a button of the pinned row.
 */
public interface OnMyClickListener {

	void myOnClick(View v);
}
