/*
 * Host hooks a view calls to update indicators, the avatar and the title.
 */
package com.netease.eplay;

public interface ViewCallback
{
	public void updateUserIndicator();
	public void updateFriendIndicator(boolean seen);
	public void showTitle(int mode, String title);
    public void updateAvatar();
}
