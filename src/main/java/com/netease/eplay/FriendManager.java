/*
 * Process-wide static state for the logged-in user, guarded by the class lock in the synchronized
 * methods. friendIds mirrors friendList for lookups, and a request list set from the server leaves
 * out users who are already friends; sentInvites records outgoing invites until that user becomes
 * a friend. Changing user or logging out wipes all of it, so setSelfInfo has to come before the
 * lists are filled. The getters return copies, so callers can iterate while the lists change.
 */
package com.netease.eplay;

import com.netease.eplay.content.Friend;
import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.UserInfo;
import com.netease.eplay.content.UserInfoUpdate;
import com.netease.eplay.content.UserSex;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The self user's profile and friend state: friends, the friend requests received (broadcast 22)
 * and the invites sent, and the count of unread news (type 101).
 */
public class FriendManager {

	private static SelfInfo selfInfo;
	private static ArrayList<Friend> friendList = new ArrayList<Friend>();
	/**
	 * Kept beside friendList for membership checks; every method here that changes friendList
	 * updates this set as well.
	 */
	private static final HashSet<Integer> friendIds = new HashSet<Integer>();
	private static ArrayList<Friend> requests = new ArrayList<Friend>();
	/**
	 * The uids the self user has invited; an entry leaves once that user shows up as a friend.
	 */
	private static final HashSet<Integer> sentInvites = new HashSet<Integer>();
	private static int dynamicCount;

	/** The logged-in user's profile; null before login. */
	public static SelfInfo getSelfInfo() {
		return selfInfo;
	}

	/** Set from the login/profile reply; null on logout clears the friend state too. */
	public static synchronized void setSelfInfo(SelfInfo info) {
		// Any change of identity clears the state: logging out (null), the first login, or a
		// different userId; the same user logging in again keeps it.
		if (info == null || selfInfo == null || info.userId != selfInfo.userId) {
			friendList = new ArrayList<Friend>();
			friendIds.clear();
			requests = new ArrayList<Friend>();
			sentInvites.clear();
			dynamicCount = 0;
		}
		selfInfo = info;
	}

	public static boolean isSelf(String nickname) {
		return selfInfo != null && nickname != null && nickname.equals(selfInfo.nickname);
	}

	public static boolean isSelf(int userId) {
		return selfInfo != null && selfInfo.userId == userId;
	}

	/**
	 * Profile data of a user: the self user's copy takes its shared fields, a friend or request
	 * entry of that user takes its name and photo.
	 */
	public static synchronized void saveUserInfo(UserInfo info) {
		if (info == null) {
			return;
		}
		// info != selfInfo skips copying the object onto itself; only these shared profile fields
		// are taken, not phone, email or photoVersion.
		if (selfInfo != null && info.userId == selfInfo.userId && info != selfInfo) {
			selfInfo.nickname = info.nickname;
			selfInfo.photo = info.photo;
			selfInfo.sex = info.sex;
			selfInfo.exp = info.exp;
			selfInfo.badge = info.badge;
			selfInfo.discussCount = info.discussCount;
			selfInfo.likeCount = info.likeCount;
		}
		// A user can be in both lists, so both are updated, and the loop does not stop at the
		// first match.
		updateEntry(friendList, info);
		updateEntry(requests, info);
	}

	private static void updateEntry(ArrayList<Friend> list, UserInfo info) {
		for (Friend friend : list) {
			if (friend.uid == info.userId) {
				friend.name = info.nickname;
				friend.photo = info.photo;
			}
		}
	}

	/** A profile edit the server accepted: the fields it changes go into the self info. */
	public static synchronized void applyUpdate(UserInfoUpdate update) {
		if (selfInfo == null || update == null) {
			return;
		}
		if (update.nickname != null) {
			selfInfo.nickname = update.nickname;
		}
		if (update.phone != null) {
			selfInfo.phone = update.phone;
		}
		if (update.email != null) {
			selfInfo.email = update.email;
		}
		// An UNKNOWN sex in the update counts as unchanged.
		if (update.sex != null && update.sex.value != UserSex.UNKNOWN) {
			selfInfo.sex = update.sex;
		}
		// A version of 0 means the update carries no new photo version.
		if (update.photoVersion != 0) {
			selfInfo.photoVersion = update.photoVersion;
		}
		if (update.photoUrl != null) {
			selfInfo.photo = update.photoUrl;
		}
	}

	public static synchronized ArrayList getFriendList() {
		// A copy, so the caller's list does not change with later updates.
		return new ArrayList<Friend>(friendList);
	}

	public static synchronized void setFriendList(ArrayList friends) {
		friendList = new ArrayList<Friend>();
		friendIds.clear();
		if (friends != null) {
			for (Object o : friends) {
				Friend friend = (Friend) o;
				friendList.add(friend);
				friendIds.add(friend.uid);
				// Anyone who is now a friend no longer counts as invited.
				sentInvites.remove(friend.uid);
			}
		}
	}

	/** The friend requests received and not yet handled; never null. */
	public static synchronized ArrayList getRequests() {
		return new ArrayList<Friend>(requests);
	}

	/** The requests the server holds for the self user (broadcast 22); friends are left out. */
	public static synchronized void setRequests(ArrayList list) {
		requests = new ArrayList<Friend>();
		if (list != null) {
			for (Object o : list) {
				Friend friend = (Friend) o;
				// This check depends on friendIds, so friends are filtered out only if
				// setFriendList ran first.
				if (!friendIds.contains(friend.uid)) {
					requests.add(friend);
				}
			}
		}
	}

	/** A friend request waits to be handled. */
	public static synchronized boolean hasNotice() {
		return !requests.isEmpty();
	}

	/** uid is a friend now: its request leaves the list and the user joins the friends. */
	public static synchronized void acceptRequest(int uid) {
		Friend request = findRequest(uid);
		if (request != null) {
			requests.remove(request);
		}
		// A uid missing from requests still becomes a friend id, but with no entry to add,
		// friendList stays as it is until the next setFriendList.
		if (request != null && !friendIds.contains(uid)) {
			friendList.add(request);
		}
		friendIds.add(uid);
		sentInvites.remove(uid);
	}

	/** The request of uid is dropped without making a friend. */
	public static synchronized void removeRequest(int uid) {
		Friend request = findRequest(uid);
		if (request != null) {
			requests.remove(request);
		}
	}

	private static Friend findRequest(int uid) {
		for (Friend friend : requests) {
			if (friend.uid == uid) {
				return friend;
			}
		}
		return null;
	}

	public static synchronized boolean hasReceivedInvite(UserInfo info) {
		// A received invite means a pending request from that user is in requests.
		return info != null && findRequest(info.userId) != null;
	}

	public static synchronized void addSentRequest(int uid) {
		sentInvites.add(uid);
	}

	public static synchronized boolean isRequestSent(int uid) {
		return sentInvites.contains(uid);
	}

	public static synchronized boolean isFriend(int uid) {
		return friendIds.contains(uid);
	}

	/** The count of unread news (type 101, and the news page once it has read them). */
	public static int getDynamicCount() {
		return dynamicCount;
	}

	public static void setDynamicCount(int count) {
		dynamicCount = count;
	}
}
