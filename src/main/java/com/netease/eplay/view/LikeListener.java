/*
 * Lets a caller react once a like sent from a LikeView succeeds.
 */
package com.netease.eplay.view;

/**
 * Called once by LikeView when the server accepted a like.
 */
public interface LikeListener {
	void onLikeSuccess();
}
