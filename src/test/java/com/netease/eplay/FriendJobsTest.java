/*
 * Robolectric tests that drive the host app's friends screens against a test server whose
 * ServerState they edit directly, then check both what the screens show and what reached that
 * state. Before each test, logIn clears the fixed player's friends and requests under the state's
 * lock, starts the host as that player, and waits for login and the home page. Each test adds
 * fresh players through user(), changes the server, taps views, and polls with waitFor-based
 * helpers until the page text or the server lists match. The helpers find rows by the
 * newline-joined text that texts() returns.
 */
package com.netease.eplay;

import static com.netease.eplay.EplayTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.eplay.content.Friend;
import com.netease.eplay.server.ServerState;
import com.netease.eplay.server.ServerState.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The friends tab as a player uses it against the replacement server, with the other players made
 * in the server's state: the list with requests, accept/ignore/block, the requests page, finding
 * friends, recommended players and another player's profile; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

	/**
	 * JUnit builds a new instance for every test, so this counter is static to outlive them; logIn
	 * raises it at its end, which gives every test its own suffix for user().
	 */
	private static int run;
	private ServerState state;
	private User me;

	@Before
	public void logIn() throws Exception {
		state = startServer().state;
		// The logged-in player has the same name in every test, so whatever an earlier test left
		// in its lists is cleared below.
		me = state.addUser("friends-me", "friends-me");
		// The edits hold the state's monitor so that code locking the same object never sees a
		// half-cleared friendship.
		synchronized (state) {
			// each test starts with no friends and no requests on the server
			for (int uid : me.friends) {
				// A friendship sits in both players' lists, so it is undone on the other side too.
				state.users.get(uid).friends.remove(me.uid);
			}
			me.friends.clear();
			me.requests.clear();
		}
		startHost("friends-me");
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return LoginManager.getInstance().isLoggedIn();
			}
		});
		waitForPage(HomePageView.class);
		// Raised only after login succeeds, so a failed setup leaves the previous suffix in place.
		run++;
	}

	/** A new player of this test (names differ per test, so tests do not depend on their order). */
	private User user(String name) {
		// The suffix is the current run, e.g. in the third test run is 3, so user("Ann") adds
		// "Ann3" and never meets an Ann from another test.
		return state.addUser(name + run, name + run);
	}

	@Test
	public void friendListShowsRequestsInlineAndPush22AddsOne() throws Exception {
		User ann = user("Ann"), bob = user("Bob"), cid = user("Cid");
		state.addFriendship(me.uid, ann.uid);
		state.addRequest(bob.uid, me.uid);
		find(R.id.friendLayout).performClick();
		FriendListPage page = waitForPage(FriendListPage.class);
		// The rows come in this order: the requests heading, each requester, then the friends
		// heading.
		waitForText(page, "Friend requests\n" + bob.nickname + "\nFriends\n");
		waitForText(page, ann.nickname);

		// The request is added while the page is already open, so the page has to pick it up
		// without being reopened.
		state.addRequest(cid.uid, me.uid);
		waitForText(page, cid.nickname);
		tapRow(page, ann.nickname);
		// The profile's first text line is the player's nickname.
		assertEquals(ann.nickname, texts(waitForProfile()).split("\n")[0]);
	}

	@Test
	public void acceptIgnoreAndBlockFromTheListReachTheServer() throws Exception {
		User ann = user("Amy"), bob = user("Ben"), cid = user("Cal");
		for (User u : new User[] { ann, bob, cid }) {
			state.addRequest(u.uid, me.uid);
		}
		find(R.id.friendLayout).performClick();
		FriendListPage page = waitForPage(FriendListPage.class);
		waitForText(page, cid.nickname);
		// Checked before any action, while all three rows are still present.
		recycledRowCollapses(page, ann.nickname, cid.nickname);

		act(page, ann.nickname, R.id.acceptBtn);
		waitForText(page, "Friends\n" + ann.nickname);
		// Accepting must record the friendship on both players on the server.
		assertTrue(me.friends.contains(ann.uid) && ann.friends.contains(me.uid));
		act(page, bob.nickname, R.id.ignoreBtn);
		waitForGone(page, bob.nickname);
		act(page, cid.nickname, R.id.blockBtn);
		// Ignore and block reach the server asynchronously, so this polls the server lists rather
		// than the page.
		waitFor("ignore and block", new Callable<Boolean>() {
			public Boolean call() {
				return me.requests.isEmpty() && me.blocked.size() > 0;
			}
		});
		assertTrue(me.ignored.contains(bob.uid) && me.blocked.contains(cid.uid));
		waitForGone(page, "Friend requests");
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeHeaderOpensTheRequestsPageWithTheSameActions() throws Exception {
		User ann = user("Ada"), bob = user("Bea");
		state.addRequest(ann.uid, me.uid);
		state.addRequest(bob.uid, me.uid);
		find(R.id.friendLayout).performClick();
		FriendListPage list = waitForPage(FriendListPage.class);
		// In landscape the list shows only a count of requests (here 2) before the friends
		// heading, not the requesters' names.
		waitForText(list, "2\nFriends\n");
		assertFalse(texts(list).contains(ann.nickname));

		((ListView) list.findViewById(R.id.listView)).getChildAt(0).performClick();
		FriendRequestView page = waitForPage(FriendRequestView.class);
		waitForText(page, ann.nickname + "\n");
		recycledRowCollapses(page, ann.nickname, bob.nickname);
		act(page, bob.nickname, R.id.ignoreBtn);
		waitForGone(page, bob.nickname);
		act(page, ann.nickname, R.id.acceptBtn);
		waitFor("accepted", new Callable<Boolean>() {
			public Boolean call() {
				return me.friends.contains(ann.uid) && me.ignored.contains(bob.uid);
			}
		});
		waitForGone(page, ann.nickname);
	}

	@Test
	public void recommendedPlayersTickedAreSentRequestsAndFriendsReported() throws Exception {
		user("Eve");
		user("Fay");
		FriendRecommendView page = openRecommend();
		final ListView list = (ListView) page.findViewById(R.id.listView);
		final List<View> rows = new ArrayList<View>();
		// Rows are collected afresh on each poll because the list's children can change while its
		// data loads; only rows with an enabled checkbox count.
		waitFor("two players to tick", new Callable<Boolean>() {
			public Boolean call() {
				rows.clear();
				for (int i = 0; i < list.getChildCount(); i++) {
					View box = list.getChildAt(i).findViewById(R.id.MarkToAddcheckBox);
					if (box != null && box.isEnabled()) {
						rows.add(list.getChildAt(i));
					}
				}
				return rows.size() >= 2;
			}
		});
		// Each row is mapped to its adapter item, a Friend, and through its uid to the server's
		// user.
		User friend = state.users.get(((Friend) list.getItemAtPosition(list.getPositionForView(rows.get(0)))).uid);
		User other = state.users.get(((Friend) list.getItemAtPosition(list.getPositionForView(rows.get(1)))).uid);
		// The first player becomes a friend on the server only after the page has listed them, so
		// the client still offers them and the send must report the conflict.
		state.addFriendship(me.uid, friend.uid);
		page.findViewById(R.id.buttonSendAddFriend).performClick();
		// Checked without waiting, so the empty-selection toast is shown before anything is sent.
		assertEquals("Choose a player first", ShadowToast.getTextOfLatestToast());
		rows.get(0).findViewById(R.id.MarkToAddcheckBox).performClick();
		rows.get(1).findViewById(R.id.MarkToAddcheckBox).performClick();
		page.findViewById(R.id.buttonSendAddFriend).performClick();
		waitFor("already friends toast", new Callable<Boolean>() {
			public Boolean call() {
				return "You are already friends".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(other.requests.contains(me.uid));
		// Once the request is sent, the row's checkbox is disabled so the player cannot be ticked
		// again.
		assertFalse(rows.get(1).findViewById(R.id.MarkToAddcheckBox).isEnabled());
	}

	@Test
	public void profileAcceptsInviteAddsFriendReportsAndOpensPostsLikesAndPhoto() throws Exception {
		User gus = user("Gus"), hal = user("Hal");
		// Hal gets a photo so that tapping the profile picture later has an image to preview.
		hal.photo = state.addImage(ServerState.solidPng(8, 8, 0x808080), 8, 8);
		ServerState.Item post = state.addPost(gus.uid, 1, "Gus writes here");
		ServerState.Like like = new ServerState.Like();
		like.uid = hal.uid;
		like.target = post.id;
		// Hal's like on Gus's post is what puts Hal in that post's list of likes.
		state.likes.add(like);
		state.addRequest(gus.uid, me.uid);
		find(R.id.friendLayout).performClick();
		FriendListPage list = waitForPage(FriendListPage.class);
		waitForText(list, gus.nickname);
		tapRow(list, gus.nickname);

		UserInfoView2 profile = waitForProfile();
		// For a player with a pending request to us, the add button reads as an accept.
		waitForText(profile, "Accept request");
		profile.findViewById(R.id.btn_add_friend).performClick();
		waitForText(profile, "Friends");
		assertTrue(me.friends.contains(gus.uid) && gus.friends.contains(me.uid));
		// Once the two are friends the button has no listener, so further taps do nothing.
		assertFalse(profile.findViewById(R.id.btn_add_friend).hasOnClickListeners());

		profile.findViewById(R.id.myDiscuss).performClick();
		waitForText(waitForPage(UserDiscussView.class), "Gus writes here");
		// Going back returns to Gus's profile, where the likes page is opened next.
		Navigator.goBack();
		waitForPage(UserInfoView2.class).findViewById(R.id.myLike).performClick();
		UserLikeListView likes = waitForPage(UserLikeListView.class);
		waitForText(likes, hal.nickname);
		tapRow(likes, hal.nickname);

		profile = waitForProfile();
		waitForText(profile, hal.nickname);
		profile.findViewById(R.id.btn_add_friend).performClick();
		waitForText(profile, "Request sent");
		assertTrue(hal.requests.contains(me.uid));
		// sent: a further tap sends nothing
		assertFalse(profile.findViewById(R.id.btn_add_friend).hasOnClickListeners());
		profile.findViewById(R.id.reportView).performClick();
		waitFor("report", new Callable<Boolean>() {
			public Boolean call() {
				// The server records a report as one string: the reporter's uid, a number and the
				// reported uid, separated by spaces.
				return state.reports.contains(me.uid + " 2 " + hal.uid);
			}
		});
		profile.findViewById(R.id.userPhoto).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	// ---- the rules these rest on

	@Test
	public void requestListAndNoticeFollowAcceptIgnoreBlockAndAGoneRequester() throws Exception {
		User jon = user("Jon"), kim = user("Kim"), lee = user("Lee");
		for (User u : new User[] { jon, kim, lee }) {
			state.addRequest(u.uid, me.uid);
		}
		find(R.id.friendLayout).performClick();
		FriendListPage page = waitForPage(FriendListPage.class);
		waitForText(page, "Friend requests\n" + jon.nickname + "\n" + kim.nickname + "\n" + lee.nickname);
		// Pending requests raise the friends notice.
		assertTrue(FriendManager.hasNotice());

		// Jon's request is gone on the server (50): the row goes and the accept is refused
		synchronized (state) {
			// Only the server forgets the request; the page still shows the row, so the accept
			// below has to fail.
			me.requests.remove(jon.uid);
		}
		act(page, jon.nickname, R.id.acceptBtn);
		waitForGone(page, jon.nickname);
		// Read at once after the row goes, so the refusal toast must already be the latest one.
		assertEquals("Could not accept the request", ShadowToast.getTextOfLatestToast());
		assertFalse(FriendManager.isFriend(jon.uid) || me.friends.contains(jon.uid));

		// ignore and block take the row away at once; the last one ends the notice and the title
		act(page, kim.nickname, R.id.ignoreBtn);
		// One request remains, so the notice stays on.
		assertTrue(FriendManager.hasNotice());
		waitForGone(page, kim.nickname);
		act(page, lee.nickname, R.id.blockBtn);
		// Checked straight after the tap: the notice ends before the server has answered.
		assertFalse(FriendManager.hasNotice());
		waitForGone(page, "Friend requests");
		waitFor("blocked", new Callable<Boolean>() {
			public Boolean call() {
				return me.blocked.contains(lee.uid) && me.ignored.contains(kim.uid);
			}
		});
	}

	@Test
	@Config(qualifiers = "land")
	public void push22RefreshesTheRequestsPageAndLeavesOutFriends() throws Exception {
		User mia = user("Mia"), ned = user("Ned"), oli = user("Oli");
		state.addFriendship(me.uid, oli.uid);
		state.addRequest(mia.uid, me.uid);
		find(R.id.friendLayout).performClick();
		FriendListPage list = waitForPage(FriendListPage.class);
		// The count header reads 1 for Mia's request, and the friend Oli follows the friends
		// heading.
		waitForText(list, "1\nFriends\n" + oli.nickname);
		((ListView) list.findViewById(R.id.listView)).getChildAt(0).performClick();
		FriendRequestView page = waitForPage(FriendRequestView.class);
		waitForText(page, mia.nickname);

		// a friend's request (sent before they became friends) is left out of the list
		state.addRequest(oli.uid, me.uid);
		state.addRequest(ned.uid, me.uid);
		// New requests are appended after the ones already shown.
		waitForText(page, mia.nickname + "\n" + ned.nickname + "\n");
		assertFalse(texts(page).contains(oli.nickname));
	}

	// ---- helpers

	private FriendSearchView openSearch() throws Exception {
		find(R.id.friendLayout).performClick();
		waitForPage(FriendListPage.class);
		// The title image on the friend list opens the search page.
		find(R.id.imageTitle).performClick();
		return waitForPage(FriendSearchView.class);
	}

	private FriendRecommendView openRecommend() throws Exception {
		// From the search page, this button opens the recommended players.
		openSearch().findViewById(R.id.findFromGame).performClick();
		return waitForPage(FriendRecommendView.class);
	}

	private static UserInfoView2 waitForProfile() throws Exception {
		final UserInfoView2 page = waitForPage(UserInfoView2.class);
		// The add-friend button turns visible only once the profile has loaded, so its visibility
		// is what the wait watches.
		waitFor("profile", new Callable<Boolean>() {
			public Boolean call() {
				return page.findViewById(R.id.btn_add_friend).getVisibility() == View.VISIBLE;
			}
		});
		return page;
	}

	private static void waitForText(final View view, final String text) throws Exception {
		try {
			waitFor("\"" + text + "\"", new Callable<Boolean>() {
				public Boolean call() {
					return texts(view).contains(text);
				}
			});
		} catch (AssertionError e) {
			// A failing wait is rethrown with the page's current text appended, to show what was
			// there instead.
			throw new AssertionError(e.getMessage() + " in\n" + texts(view));
		}
	}

	private static void waitForGone(final View view, final String text) throws Exception {
		waitFor("no \"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the text is absent, so it passes at once if the text was never
				// shown.
				return !texts(view).contains(text);
			}
		});
	}

	/** The shown row (a child of the page's list) that reads the text. */
	private static View row(View page, String text) {
		ListView list = (ListView) findList(page);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Matching the name followed by a newline keeps "Ann1" from matching a row that reads
			// "Ann12".
			if (texts(list.getChildAt(i)).contains(text + "\n")) {
				return list.getChildAt(i);
			}
		}
		// Only rows the list currently shows are searched; an off-screen row ends up here.
		throw new AssertionError("no row " + text + " in\n" + texts(page));
	}

	private static View findList(View view) {
		// Depth-first, so the first ListView met in child order is returned, or null if there is
		// none.
		if (view instanceof ListView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void tapRow(View page, String text) {
		ListView list = (ListView) findList(page);
		View row = row(page, text);
		int position = list.getPositionForView(row);
		// performItemClick goes through the list's item-click listener, as a real tap on the row
		// would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/**
	 * Expands the player's request row, then binds it into another row's view, as a scroll
	 * recycles it: the button there collapses it.
	 */
	private static void recycledRowCollapses(View page, String name, String other) {
		ListView list = (ListView) findList(page);
		int at = list.getPositionForView(row(page, name));
		// A fresh view (null convertView) is built for the player's position and its show button
		// tapped to expand that row.
		list.getAdapter().getView(at, null, list).findViewById(R.id.showBtn).performClick();
		// The view built for the other player's row is passed back as convertView for the first
		// position, as a scroll would recycle it.
		View moved = list.getAdapter().getView(at, list.getAdapter().getView(list.getPositionForView(row(page, other)), null, list), list);
		// Tapping the recycled view's button must collapse the row, not leave the other row's look
		// in place.
		moved.findViewById(R.id.showBtn).performClick();
		assertEquals(View.GONE, moved.findViewById(R.id.hideLayout).getVisibility());
	}

	/** Expands the request row of the player and taps one of its buttons. */
	private static void act(View page, String name, int button) throws Exception {
		View row = row(page, name);
		row.findViewById(R.id.showBtn).performClick();
		// The action buttons sit in the hidden part of the row, so the row must be expanded before
		// one can be tapped.
		assertEquals(View.VISIBLE, row.findViewById(R.id.hideLayout).getVisibility());
		row.findViewById(button).performClick();
	}
}
