/*
 * PostTypeDialog always passes 0 as err on a pick, and on failure the error's code as errno with a
 * null errorMsg.
 */
package com.netease.eplay;

/**
 * Callbacks of PostTypeDialog: onPrepare before it shows, onTypeSelected when the user picked a
 * post type, onTypeFailed when the type list could not be loaded.
 */
public interface PostSendListener {
	void onPrepare();
	void onTypeSelected(int err, int typeId, String typeName);
	void onTypeFailed(int errno, String errorMsg);
}
