/*
 * Runs the example host's start from end to end in landscape. The server is seeded with demo data
 * and the host is started; the test then waits for the login and the home page and visits every
 * tab and the friend search. After each switch, fillsTheWindow checks that the dialog's content
 * matches the size of the host window. The host is then paused and resumed to hide and show the
 * dialog, and a friend request added on the server makes push 22 light the friend badge.
 */
package com.netease.eplay;

import static com.netease.eplay.EplayTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.netease.eplay.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * The start as the example host runs it: init against the replacement server, the dialog on the
 * home tab after login, the tabs, and the friend badge lit by push 22. It prints what the dialog
 * shows (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void hostStartsTheDialogLoggedInAndTabsSwitchPages() throws Exception {
		final ServerState state = startServer().state;
		// Demo data gives the printed home page something to show.
		state.seedDemo();
		Activity host = startHost("player-one");
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return LoginManager.getInstance().isLoggedIn();
			}
		});
		HomePageView home = waitForPage(HomePageView.class);
		assertTrue(dialog().isShowing());
		fillsTheWindow(host);
		System.out.println("== dialog: " + ((TextView) find(R.id.textTitle)).getText()
				+ " / page " + home.getClass().getSimpleName() + "\n" + texts(home));

		find(R.id.bbsLayout).performClick();
		waitForPage(PostListView.class);
		fillsTheWindow(host);
		find(R.id.friendLayout).performClick();
		waitForPage(FriendListPage.class);
		fillsTheWindow(host);
		find(R.id.imageTitle).performClick();
		waitForPage(FriendSearchView.class);
		fillsTheWindow(host);
		find(R.id.userLayout).performClick();
		waitForPage(UserInfoView.class);
		fillsTheWindow(host);
		find(R.id.homeLayout).performClick();
		waitForPage(HomePageView.class);

		// the host paused hides the dialog; resumed, it shows it again
		Dialog shown = dialog();
		// The host's controller is driven directly, pausing it the way the system would.
		hostController.pause();
		assertFalse(shown.isShowing());
		hostController.resume();
		assertTrue(shown.isShowing());

		// another player's friend request reaches this player as push 22
		int me = FriendManager.getSelfInfo().userId;
		int other = state.addUser("player-two", "Two").uid;
		// The request goes from the other player to this one, which is what makes the server push
		// 22 here.
		state.addRequest(other, me);
		waitFor("friend badge", new Callable<Boolean>() {
			public Boolean call() {
				return find(R.id.indicatorView1).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** The dialog's frame covers the host's window, with no title strip, on every page. */
	private static void fillsTheWindow(Activity host) {
		// Runs pending main-thread work so the dialog has been laid out before its size is read.
		ShadowLooper.idleMainLooper();
		View frame = dialog().findViewById(android.R.id.content);
		View window = host.getWindow().getDecorView();
		// Compared as "WxH" strings so a failure shows both sizes.
		assertEquals(window.getWidth() + "x" + window.getHeight(), frame.getWidth() + "x" + frame.getHeight());
	}
}
