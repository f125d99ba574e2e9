/*
 * Callback reporting completion with a shown flag and a height.
 */
package com.netease.eplay;

public interface ResultCallback
{
	public void onComplete(boolean shown, int height);
}
