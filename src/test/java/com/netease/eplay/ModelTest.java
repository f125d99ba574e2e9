/*
 * Checks the client's shared model state without a server: PostContent ordering in a TreeSet,
 * FriendManager state tied to the logged-in user, and the reply flow between ReplyCache and
 * PostNotifier. Each test logs in as user 7 first and logs out afterwards, draining the static
 * caches so nothing carries into the next test.
 */
package com.netease.eplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.content.SelfInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	private static SelfInfo self(int userId, String nickname) throws Exception {
		return new SelfInfo(new JSONObject().put("userId", userId).put("nickname", nickname)
				.put("photo", "img" + userId).put("badge", 2));
	}

	private static ArrayList<PostContent> page(String posts) throws Exception {
		// Parses the JSON as an answer of message type 13, which comes back as a PostListResponse.
		return ((PostListResponse) IncomingMessage.parse(13, 1, "{\"result\":0,\"posts\":" + posts + "}")).posts;
	}

	@Before
	public void login() throws Exception {
		// Cleared first because setting user 7 on top of user 7 keeps that user's counters, as the
		// second test shows.
		FriendManager.setSelfInfo(null);
		FriendManager.setSelfInfo(self(7, "me"));
	}

	@After
	public void logout() {
		FriendManager.setSelfInfo(null);
		PostNotifier.notifyRefresh();
		// Called for the side effect: getNewReply hands a reply out once, so any leftover is taken
		// here.
		ReplyCache.getNewReply();
		ReplyCache.getDraft();
	}

	@Test
	public void postPagesMergeNewestFirstWithoutDuplicates() throws Exception {
		TreeSet<PostContent> sorted = new TreeSet<PostContent>();
		sorted.addAll(page("[{\"postId\":5},{\"postId\":4},{\"postId\":3}]"));
		// The second page repeats post 3, and the TreeSet keeps a single post 3, so six adds give
		// five entries with the newest id first.
		sorted.addAll(page("[{\"postId\":3,\"replyCount\":9},{\"postId\":2}]"));
		PostContent sent = new PostContent(4, "new", null);
		sent.postId = 6;
		sorted.add(sent);

		ArrayList<PostContent> shown = new ArrayList<PostContent>(sorted);
		long[] expected = { 6, 5, 4, 3, 2 };
		assertEquals(expected.length, shown.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], shown.get(i).postId);
		}
	}

	@Test
	public void counterAndFriendStateBelongToTheLoggedInUser() throws Exception {
		FriendManager.setDynamicCount(3);
		FriendManager.addSentRequest(20);
		FriendManager.setSelfInfo(self(7, "me again"));
		assertEquals(3, FriendManager.getDynamicCount());
		assertTrue(FriendManager.isRequestSent(20));
		assertTrue(FriendManager.isSelf("me again"));

		FriendManager.setSelfInfo(self(8, "other"));
		assertEquals(0, FriendManager.getDynamicCount());
		assertFalse(FriendManager.isRequestSent(20));
		assertFalse(FriendManager.isSelf(7));
		assertTrue(FriendManager.isSelf(8));
	}

	@Test
	public void newReplyIsHandedOutOnceAndRaisesThePostCount() throws Exception {
		PostContent listed = page("[{\"postId\":3,\"replyCount\":4}]").get(0);
		PostNotifier.savePosts(page("[{\"postId\":3,\"replyCount\":4}]"));

		// The id packs post and floor as post * FLOOR_BASE + floor. Here it targets floor 2 of
		// post 3, and once posted it takes floor 5 of the same post, giving floor 5 and reply-to
		// floor 2.
		ReplyContent toReply = new ReplyContent("hi", null, 3 * ReplyContent.FLOOR_BASE + 2);
		toReply.markPosted();
		toReply.id = 3 * ReplyContent.FLOOR_BASE + 5;
		assertEquals(5, toReply.getFloor());
		assertEquals(2, toReply.getReplyToFloor());

		assertTrue(ReplyCache.canSend());
		PostNotifier.notifyReplyAdded(toReply.parentId, toReply.getFloor());
		ReplyCache.setNewReply(toReply);
		// A pending new reply blocks sending until it is taken.
		assertFalse(ReplyCache.canSend());
		assertTrue(ReplyCache.hasNewReply());
		assertSame(toReply, ReplyCache.getNewReply());
		assertFalse(ReplyCache.hasNewReply());
		assertNull(ReplyCache.getNewReply());

		ArrayList<PostContent> list = new ArrayList<PostContent>();
		list.add(listed);
		// restorePosts raises the listed copy, parsed separately with 4 replies, to 5, the floor
		// passed to notifyReplyAdded.
		PostNotifier.restorePosts(list);
		assertEquals(5, listed.replyCount);
	}
}
