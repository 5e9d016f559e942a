/*
 * Called by PinnedSectionListView when its last row shows; no further call comes until
 * loadMoreComplete or refreshComplete.
 */
package com.tortemex.fhdt.view;

public interface OnGetMoreListener {

	void onLoadMore();
}
