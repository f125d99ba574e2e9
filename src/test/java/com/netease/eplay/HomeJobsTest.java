/*
 * Runs the home tab against a local server that is seeded once. Two posts flagged top feed the
 * carousel, two game-board posts fill the layoutB row, and two recommended games sit at the end of
 * the server's list: one points at a loopback HTTP page and one has a URL that is not a web
 * address. Each test starts the host, waits through openHome until the page has its data, taps
 * into the page and polls with waitFor until the expected page or text shows. The @After hook
 * closes the dialog, and because the server state is static, any test that edits it restores it in
 * a finally block.
 */
package com.netease.eplay;

import static com.netease.eplay.EplayTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.eplay.server.ServerState;
import com.netease.eplay.view.MyViewFlow;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.CircleFlowIndicator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/**
 * The home tab's jobs (H1-H4) as a player runs them against the replacement server: two carousel
 * posts, two game posts and the recommended games, each opened with a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Shared by every test in the class; seed fills it only on its first run, and later runs reuse
	 * the same server, posts and games.
	 */
	private static ServerState state;
	/**
	 * Kept so unchangedHomeDataKeepsTheCachedLists can edit its text and then restore it.
	 */
	private static ServerState.Item gamePost;
	private static String gameUrl;

	@Before
	public void seed() throws Exception {
		// Seeding again would add duplicate posts and games and change the counts the tests
		// assert.
		if (state != null) {
			return;
		}
		state = startServer().state;
		int author = state.addUser("home-author", "Home Author").uid;
		for (String text : new String[] {"Carousel one", "Carousel two"}) {
			// Marking both posts top is what puts them in the carousel, which the first test
			// expects to hold exactly two views.
			state.addPost(author, 1, text, image()).top = true;
		}
		gamePost = state.addPost(author, ServerState.GAME_BOARD, "Game card one", image());
		state.addPost(author, ServerState.GAME_BOARD, "Game card two", image());
		// a game page the URL check reaches, and one whose URL is no web address
		HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Answers every path with 200 and no body (length -1), which is enough for the URL check
		// to reach it.
		web.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		web.start();
		// Port 0 let the system pick a free port, read back here to build the reachable URL.
		gameUrl = "http://localhost:" + web.getAddress().getPort() + "/game";
		// These two are added last, so they are the final two recommended games; the landscape
		// test taps them by counting back from the end of the list.
		state.addGame(7, image(), gameUrl);
		state.addGame(8, image(), "game page");
	}

	@After
	public void close() {
		// Closes the dialog after each test so the next startHost opens a fresh one.
		find(R.id.imageClose).performClick();
	}

	private static String image() {
		// Each call stores a new 8x8 image on the server and returns the id it was given.
		return state.addImage(ServerState.solidPng(8, 8, 0x808080), 8, 8);
	}

	/** Opens the dialog and waits for the home page's first answer (41). */
	private static HomePageView openHome() throws Exception {
		final HomePageView home = waitForPage(HomePageView.class);
		waitFor("home data", new Callable<Boolean>() {
			public Boolean call() {
				// loading turns false once the page has its answer, so callers read data rather
				// than an empty page.
				return !home.loading;
			}
		});
		return home;
	}

	private static ViewGroup row(HomePageView home, int id) {
		return (ViewGroup) home.findViewById(id);
	}

	private static void waitForText(final String what, final String text) throws Exception {
		waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				// page() is read on every poll because a tap can replace the page being shown.
				return texts(page()).contains(text);
			}
		});
	}

	@Test
	public void homeShowsCarouselWithDotsGamePostsAndRecommendedGames() throws Exception {
		startHost("home-player");
		final HomePageView home = openHome();
		String shown = texts(home);
		assertTrue(shown, shown.contains("Carousel one") && shown.contains("Carousel two"));
		assertTrue(shown, shown.contains("Game card one") && shown.contains("Game card two"));
		MyViewFlow flow = (MyViewFlow) home.findViewById(R.id.viewflow);
		// Two carousel views for the two top posts, with the indicator on the first dot.
		assertEquals(2, flow.getViewsCount());
		assertEquals(0, ((CircleFlowIndicator) home.findViewById(R.id.viewflowindic)).getActiveIndex());
		assertEquals(2, row(home, R.id.layoutB).getChildCount());
		// The recommended row fills after the main data, so it is polled until its size matches
		// the server's list.
		waitFor("recommended games", new Callable<Boolean>() {
			public Boolean call() {
				return row(home, R.id.layoutC).getChildCount() == state.recommended.size();
			}
		});
		assertTrue(texts(home).contains(AppContext.getString(R.string.etext_home_C_title1)));
	}

	@Test
	public void carouselTapAtLoopedPositionAndGameCardOpenTheirPosts() throws Exception {
		startHost("home-player");
		HomePageView home = openHome();
		MyViewFlow flow = (MyViewFlow) home.findViewById(R.id.viewflow);
		// The flow selects a looped position, 2 or beyond, rather than the plain index of an item,
		// and a tap there must still open the matching post.
		assertTrue(flow.getSelectedItemPosition() >= 2);
		String post = ((TextView) flow.getSelectedView().findViewById(R.id.content)).getText().toString();
		// A down and an up at the same point 10 ms apart make a tap, not a swipe.
		flow.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		flow.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		waitForPage(PostContentView.class);
		waitForText("carousel post", post);

		find(R.id.imageReturn).performClick();
		// Child 1 of the game row is expected to open "Game card one".
		row(waitForPage(HomePageView.class), R.id.layoutB).getChildAt(1).performClick();
		waitForPage(PostContentView.class);
		waitForText("game post", "Game card one");
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void recommendedGameTapOpensItsPageAndCountsTheOpen() throws Exception {
		Activity host = startHost("home-player");
		final HomePageView home = openHome();
		waitFor("recommended games", new Callable<Boolean>() {
			public Boolean call() {
				return row(home, R.id.layoutC).getChildCount() == state.recommended.size();
			}
		});
		int games = state.recommended.size();
		// games - 2 is game 7, the one with the reachable URL.
		tap(row(home, R.id.layoutC).getChildAt(games - 2));
		waitFor("game open counted", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (state) {
					// The open is recorded as the seeded game id and the tapped game's id,
					// separated by a space.
					return state.gameOpens.contains(ServerState.SEED_GAME_ID + " 7");
				}
			}
		});
		// The tap hands the URL to the system in an ACTION_VIEW intent, read back from the host's
		// shadow.
		Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(gameUrl, opened.getDataString());

		// Game 8's URL "game page" is not a web address, so the tap ends in a toast instead of an
		// intent.
		tap(row(home, R.id.layoutC).getChildAt(games - 1));
		waitFor("bad URL toast", new Callable<Boolean>() {
			public Boolean call() {
				return AppContext.getString(R.string.etoast_home_invalid_url).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Still one open, so the tap on the bad URL was not counted.
		assertEquals(1, state.gameOpens.size());
	}

	@Test
	public void withCrossPromotionOffAFriendTapOpensTheirProfile() throws Exception {
		startHost("home-player");
		// Set before the page is rebuilt; the switch to the forum tab and back builds a new home
		// page that reads the flag.
		AppSession.getInstance().getConfig().disableCrossPromotion = true;
		find(R.id.bbsLayout).performClick();
		waitForPage(PostListView.class);
		find(R.id.homeLayout).performClick();
		final HomePageView home = openHome();
		waitFor("recommended friends", new Callable<Boolean>() {
			public Boolean call() {
				// With the flag set, layoutC holds recommended friends instead of games, under
				// title2.
				return row(home, R.id.layoutC).getChildCount() > 0;
			}
		});
		String shown = texts(home);
		assertTrue(shown, shown.contains(AppContext.getString(R.string.etext_home_C_title2)));
		assertFalse(shown, shown.contains(AppContext.getString(R.string.etext_home_C_title1)));
		// The only seeded user is the author, so the first friend card is expected to open that
		// profile.
		row(home, R.id.layoutC).getChildAt(0).performClick();
		waitForPage(UserInfoView2.class);
		waitForText("profile", "Home Author");
	}

	@Test
	public void unchangedHomeDataKeepsTheCachedLists() throws Exception {
		startHost("home-player");
		assertTrue(texts(openHome()).contains("Game card one"));
		// changed without a new version: a player holding this version is sent no lists
		synchronized (state) {
			gamePost.text = "Edited card";
		}
		// The finally block restores the text so later tests, which share the static state, still
		// find "Game card one".
		try {
			// twice: the second page starts from what the first one saved
			for (int i = 0; i < 2; i++) {
				find(R.id.bbsLayout).performClick();
				waitForPage(PostListView.class);
				find(R.id.homeLayout).performClick();
				String shown = texts(openHome());
				// Both the game row and the carousel still come from the saved lists.
				assertTrue(shown, shown.contains("Game card one") && shown.contains("Carousel two"));
				assertFalse(shown, shown.contains("Edited card"));
			}
		} finally {
			synchronized (state) {
				gamePost.text = "Game card one";
			}
		}
	}
}
