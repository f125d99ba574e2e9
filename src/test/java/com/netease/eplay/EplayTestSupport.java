/*
 * Static helpers the job tests share. startServer keeps one ReplacementServer for the class,
 * startHost launches ExampleHostActivity pointed at its gateway and resource ports, and waitFor
 * turns the asynchronous network into a polling loop over the main looper. The other helpers look
 * into the latest EplayDialog: find and page locate its views, tap clicks only what is wholly on
 * screen, and texts flattens what a user reads. startServer must come first, since startHost reads
 * the server's ports, and find needs a shown dialog.
 */
package com.netease.eplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.eplay.example.ExampleHostActivity;
import com.netease.eplay.server.ReplacementServer;
import com.netease.eplay.server.ServerState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Shared by the job tests: the replacement server on free loopback ports, the example host
 * started against it, and waiting on the main looper while the network answers.
 */
public class EplayTestSupport {

	public static ReplacementServer server;

	/** Starts the server once per test class (each class runs in its own JVM). */
	public static ReplacementServer startServer() throws Exception {
		if (server == null) {
			// Port 0 for both leaves the choice to the server; the chosen ports are read back
			// through getGatewayPort and getResPort.
			server = ReplacementServer.start(0, 0);
		}
		return server;
	}

	private static Dialog lastDialog;
	/** The example host's lifecycle, as the system drives it (pause, resume). */
	public static ActivityController<ExampleHostActivity> hostController;

	/**
	 * Starts the example host as the given account; it inits the SDK and shows the home tab. The
	 * dialog an earlier test left open is closed first, so each test gets one of its own screen.
	 */
	public static Activity startHost(String account) {
		if (lastDialog != null) {
			lastDialog.dismiss();
		}
		Intent intent = new Intent();
		intent.putExtra("gameId", ServerState.SEED_GAME_ID);
		intent.putExtra("gameKey", ServerState.SEED_GAME_KEY);
		intent.putExtra("account", account);
		intent.putExtra("serverUrl", "localhost");
		intent.putExtra("serverPort", server.getGatewayPort());
		intent.putExtra("resServerUrl", "localhost");
		intent.putExtra("resServerPort", server.getResPort());
		// setup() drives the activity through create, start and resume before the dialog is looked
		// up.
		hostController = Robolectric.buildActivity(ExampleHostActivity.class, intent).setup();
		Activity host = hostController.get();
		lastDialog = dialog();
		return host;
	}

	/** Runs the main looper until the condition holds, failing after twenty seconds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling the looper first lets posted callbacks run before each check. The condition
			// is checked before the deadline, so one that turns true on the last round still
			// passes.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// The short sleep gives network threads time to answer between rounds.
			Thread.sleep(20);
		}
	}

	/** The community dialog (the latest EplayDialog shown; prompts may show over it). */
	public static Dialog dialog() {
		Dialog last = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Keeps the last EplayDialog in show order and skips prompts shown over it; with none
			// shown it returns null, and find then fails.
			last = d instanceof EplayDialog ? d : last;
		}
		return last;
	}

	public static View find(int id) {
		return dialog().findViewById(id);
	}

	/** The current page of the dialog (the container's only child). */
	public static View page() {
		ViewGroup container = (ViewGroup) find(R.id.containerLayout);
		// Takes the last child, so a page added over an earlier one is the one returned; an empty
		// container gives null.
		return container.getChildCount() > 0 ? container.getChildAt(container.getChildCount() - 1) : null;
	}

	/** Waits until the dialog's page is of the given class and returns it. */
	public static <T extends View> T waitForPage(final Class<T> type) throws Exception {
		waitFor(type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return type.isInstance(page());
			}
		});
		return type.cast(page());
	}

	/** Taps the view as a player does: scrolled into sight, whole on the screen, then clicked. */
	public static void tap(View view) {
		// Passing true scrolls without animation, and idling lets the scroll and layout finish
		// before visibility is measured.
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		ShadowLooper.idleMainLooper();
		Rect shown = new Rect();
		// The visible rect must cover the whole view, so a row cut off at the screen edge fails
		// here instead of being clicked.
		if (!view.getGlobalVisibleRect(shown) || shown.width() < view.getWidth() || shown.height() < view.getHeight()) {
			throw new AssertionError("not wholly on screen: " + view + " shows " + shown);
		}
		view.performClick();
	}

	/** Every shown text under a view, one per line, as a user reads it. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden or gone view is skipped along with all its children, and empty texts add no
		// line.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
