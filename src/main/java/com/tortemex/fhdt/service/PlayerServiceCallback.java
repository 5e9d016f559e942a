/*
 * Registered through PlayerService.addCallback and called from its setState after PlayerState is
 * updated.
 */
package com.tortemex.fhdt.service;

/**
 * Told each change of PlayerState's play state. "buffering" means a new item starts.
 */
public interface PlayerServiceCallback {

	void onPlayStateChanged(String state);
}
