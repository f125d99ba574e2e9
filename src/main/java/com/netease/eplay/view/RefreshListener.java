/*
 * Single callback through which a pull-to-refresh list asks its owner for fresh data.
 */
package com.netease.eplay.view;

/**
 * Called by MyListView when a pull-down is released past the header. The header keeps showing
 * refreshing until onRefreshComplete.
 */
public interface RefreshListener {
	void onRefresh();
}
