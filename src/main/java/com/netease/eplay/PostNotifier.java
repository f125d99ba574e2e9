/*
 * A process-wide cache keyed by post id that carries counts between screens. List pages save the
 * posts they load, and the post page and send paths put in fresher copies. restorePosts copies the
 * cached counts back onto a newly built list. Reply floors raise a post's replyCount when the
 * loaded copy lags behind a reply just sent. Map access is synchronized on the class, and
 * notifyRefresh empties both maps.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.ReplyContent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The newest copy of each post the pages have loaded, so a list shows the counts a post page or
 * a new reply changed, and the post count of the board list title.
 */
public class PostNotifier {

	private static final HashMap<Long, PostContent> posts = new HashMap<Long, PostContent>();
	/** The highest reply floor sent per post since its copy was loaded. */
	private static final HashMap<Long, Integer> replyFloors = new HashMap<Long, Integer>();
	private static int postCount;

	/**
	 * A later copy with the same id replaces an earlier one; every element must be a PostContent
	 * or the cast throws.
	 */
	public static synchronized void savePosts(ArrayList list) {
		for (Object o : list) {
			PostContent post = (PostContent) o;
			posts.put(post.postId, post);
		}
	}

	/** Gives the list's posts the counts of their newest copies. */
	public static synchronized void restorePosts(ArrayList list) {
		for (Object o : list) {
			PostContent post = (PostContent) o;
			PostContent latest = posts.get(post.postId);
			// Skipped when the list holds the cached object itself, since copying from it would
			// change nothing.
			if (latest != null && latest != post) {
				post.replyCount = latest.replyCount;
				post.likeCount = latest.likeCount;
				post.readCount = latest.readCount;
				post.lastReplyTime = latest.lastReplyTime;
				post.status = latest.status;
			}
			Integer floor = replyFloors.get(post.postId);
			// E.g. a replyCount of 5 after a reply on floor 7 shows 7.
			if (floor != null && post.replyCount < floor) {
				post.replyCount = floor;
			}
		}
	}

	public static synchronized void notifyPostChanged(PostContent post) {
		posts.put(post.postId, post);
	}

	/** A post the self user just sent: one more post on the board. */
	public static synchronized void notifyPostCreated(PostContent post) {
		posts.put(post.postId, post);
		postCount++;
	}

	/** The lists reload from the server, so the copies kept so far are dropped. */
	public static synchronized void notifyRefresh() {
		posts.clear();
		replyFloors.clear();
	}

	/** A reply on floor went to targetId: a post, or a reply of that post. */
	public static synchronized void notifyReplyAdded(long targetId, int floor) {
		// Ids at or above FLOOR_BASE are reply ids that hold their post id as the quotient, so
		// with base B the id 42*B+7 maps to post 42; smaller ids are post ids themselves.
		long postId = targetId >= ReplyContent.FLOOR_BASE ? targetId / ReplyContent.FLOOR_BASE : targetId;
		Integer known = replyFloors.get(postId);
		// Only a higher floor replaces the stored one, so a reply that arrives out of order cannot
		// lower it.
		if (known == null || known < floor) {
			replyFloors.put(postId, floor);
		}
	}

	/**
	 * The board total from the server; notifyPostCreated adds one to it until the next set.
	 */
	public static void setPostCount(int count) {
		postCount = count;
	}

	public static int getPostCount() {
		return postCount;
	}
}
