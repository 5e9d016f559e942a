/*
 * Same as SubscribeCancelListener: cancelling the dialog cancels the pending subscribeRequest.
 */
package com.tortemex.fhdt.activity;

class UnsubscribeCancelListener extends SubscribeCancelListener {

	UnsubscribeCancelListener(NewPlayerActivity activity) {
		super(activity);
	}
}
