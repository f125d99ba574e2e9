/*
 * Collects the self user's profile edit. It compares the edit with the SelfInfo cached in
 * FriendManager to tell whether saving would change anything.
 */
package com.netease.eplay.content;

import com.netease.eplay.FriendManager;

/**
 * The self user's profile edit. null (a String), an unknown UserSex or photoVersion 0 leave that
 * field unchanged. photoUrl is the uploaded avatar's image id, once uploaded.
 */
public class UserInfoUpdate {
	public String nickname;
	public String phone;
	public String email;
	public UserSex sex;
	public int photoVersion;
	public String photoUrl;

	/** True when the edit changes something of the cached self info. */
	public boolean isValid() {
		SelfInfo self = FriendManager.getSelfInfo();
		if (self == null) {
			// With no cached self info there is nothing to compare against, so any edit counts as
			// a change.
			return true;
		}
		// Each field counts only when it is set and differs, e.g. a nickname equal to the cached
		// one and a null phone give false unless another field or the photo changed.
		return (nickname != null && !nickname.equals(self.nickname))
				|| (phone != null && !phone.equals(self.phone))
				|| (email != null && !email.equals(self.email))
				|| (sex != null && sex.value != UserSex.UNKNOWN && sex.value != self.sex.value)
				|| hasNewPhoto();
	}

	/** True when a photo other than the current one was picked. */
	public boolean hasNewPhoto() {
		SelfInfo self = FriendManager.getSelfInfo();
		// With no cached self info, any nonzero version counts as new.
		return photoVersion != 0 && (self == null || photoVersion != self.photoVersion);
	}
}
