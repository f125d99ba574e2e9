/*
 * Listener told when its owner resumes or pauses.
 */
package com.netease.eplay;

public interface StateListener
{
	public void onResume();
	public void onPause();
}
