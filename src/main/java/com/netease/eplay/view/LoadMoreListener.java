/*
 * Lets a screen fetch the next page when the footer of a MyListView asks for it.
 */
package com.netease.eplay.view;

/**
 * Called by MyListView when the footer asks for the next page. It is not called again until the
 * list's onFootLoadingComplete.
 */
public interface LoadMoreListener {
	void onLoadMore();
}
