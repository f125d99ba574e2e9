/*
 * Runs the real client against a ReplacementServer on loopback ports. start configures the SDK the
 * way a host does and seeds saved address lists, and the SDK then connects and logs in on its own
 * threads. Requests go through AsyncTaskManager, and each answer, failure or push reaches a
 * Recorder as an event string. waitFor idles the main looper on every pass, because callbacks are
 * posted to it, and fails after 20 seconds. loginCounter counts every completed login, so the
 * tests can see both the first login and the one after a reconnect.
 */
package com.netease.eplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.netease.eplay.content.Friend;
import com.netease.eplay.server.ReplacementServer;
import com.netease.eplay.server.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The client against the replacement server on loopback: login, routing, pushes, images, failures, reconnect. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

	/**
	 * Replaced by restart in the reconnect test, so tearDown always stops whichever server is
	 * current.
	 */
	private ReplacementServer server;
	private Activity activity;
	/**
	 * Incremented from the login callback and read by the waiting test thread.
	 */
	private int logins;
	private final ActionCallback loginCounter = new ActionCallback() {
		@Override
		public void onAction() {
			logins++;
		}
	};

	/** Records every callback as "ok 18", "recv 50" or "send 4", with the messages received. */
	static class Recorder implements MessageListener {
		/**
		 * Synchronized lists, because callbacks may add events while the test thread reads them.
		 */
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		final List<IncomingMessage> received = Collections.synchronizedList(new ArrayList<IncomingMessage>());

		@Override
		public void OnMessageReceived(int type, IncomingMessage message) {
			events.add("ok " + type);
			received.add(message);
		}

		@Override
		public void OnMessageSendFailed(BaseMessage message, SendError error) {
			events.add("send " + error.getCode());
		}

		@Override
		public void OnMessageRecvFailed(BaseMessage message, ErrorInfo error) {
			events.add("recv " + error.getCode());
		}
	}

	interface Check {
		boolean ok();
	}

	private static void waitFor(Check check) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs callbacks posted to the main thread before each check.
			ShadowLooper.idleMainLooper();
			if (check.ok()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	private static void waitForEvents(final Recorder r, final int count) throws InterruptedException {
		waitFor(new Check() {
			@Override
			public boolean ok() {
				// At least count events, so a later wait on the same Recorder includes the events
				// it already holds.
				return r.events.size() >= count;
			}
		});
	}

	/** A new server on the same ports (a client socket may hold one of them for a moment). */
	private static ReplacementServer restart(int gatewayPort, int resPort) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				return ReplacementServer.start(gatewayPort, resPort);
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(50);
			}
		}
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose free ports for the gateway and for the resource server.
		server = ReplacementServer.start(0, 0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Added before the SDK starts, so the first login is counted.
		LoginManager.getInstance().addCallback(loginCounter);
	}

	@After
	public void tearDown() {
		LoginManager.getInstance().removeCallback(loginCounter);
		// The connection is closed before the server stops, at the end of every test.
		ConnectionManager.getInstance().close();
		server.stop();
	}

	/** Starts the SDK as the host does; it connects and logs in in the background. */
	private void start(int gameId, String gameKey, int gatewayPort, int resPort) {
		SdkConfig config = new SdkConfig();
		config.gameId = gameId;
		config.gameKey = gameKey;
		config.account = "player-a";
		config.serverUrl = InetAddress.getLoopbackAddress().getHostAddress();
		config.serverPort = gatewayPort;
		config.resServerUrl = config.serverUrl;
		config.resServerPort = resPort;
		// a saved cluster list, so the address manager reads that instead of asking the web
		String list = "[{\"IP\":\"" + config.serverUrl + "\",\"Port\":" + gatewayPort + "}]";
		activity.getSharedPreferences("Config", Context.MODE_PRIVATE).edit().putString("GWIPList" + gameId, list)
				.putString("RESIPList" + gameId, list).commit();
		// init starts the background connect and login; requests sent before that finishes are
		// held.
		AppSession.getInstance().init(activity, config);
	}

	@Test
	public void loginThenRepliesPushesAndImagesReachTheirListeners() throws Exception {
		final ServerState.User bee = server.state.addUser("player-b", "Bee");
		final ServerState.User cee = server.state.addUser("player-c", "Cee");
		start(ServerState.SEED_GAME_ID, ServerState.SEED_GAME_KEY, server.getGatewayPort(), server.getResPort());
		AsyncTaskManager tasks = AsyncTaskManager.getInstance();
		final Recorder pushes = new Recorder();
		tasks.register(21, pushes);
		tasks.register(22, pushes);

		// sent before any connection: held until the login, then answered
		Recorder page = new Recorder();
		tasks.send(new CheckUidRequest(bee.uid), page);
		waitForEvents(page, 1);
		// Type 18 answers the uid lookup, and the checks below show the login had completed by
		// then.
		assertEquals("ok 18", page.events.get(0));
		assertEquals("Bee", ((UserInfoMessage) page.received.get(0)).userInfo.nickname);
		int me = server.state.byAccount("player-a").uid;
		assertTrue(LoginManager.getInstance().isOnline());
		assertEquals(me, FriendManager.getSelfInfo().userId);
		assertEquals(1, logins);

		// a failure code reaches OnMessageRecvFailed; a cancelled listener hears nothing
		Recorder gone = new Recorder();
		tasks.send(new CheckUidRequest(cee.uid), gone);
		// Cancelled right after sending, so its answer reaches nobody.
		tasks.cancel(gone);
		// Expected to fail and reach OnMessageRecvFailed with code 50.
		tasks.send(new FriendAcceptRequest(cee.uid), page);
		waitForEvents(page, 2);
		assertEquals("recv 50", page.events.get(1));
		assertTrue(gone.events.isEmpty());

		// pushes go to the registered listeners: 21 to the sender, 22 (into FriendManager first) to the target
		HashSet<Integer> invite = new HashSet<Integer>();
		invite.add(bee.uid);
		tasks.send(new ToUidSetMessage(invite), page);
		server.state.addRequest(cee.uid, me);
		// The two pushes may arrive in either order, so each is looked up by its event rather than
		// by position.
		waitForEvents(pushes, 2);
		FriendAddResponse added = (FriendAddResponse) pushes.received.get(pushes.events.indexOf("ok 21"));
		assertEquals(bee.uid, added.uid);
		assertTrue(pushes.events.contains("ok 22"));
		assertEquals(cee.uid, ((Friend) FriendManager.getRequests().get(0)).uid);
		tasks.unregister(pushes);

		// an upload through sendMessageSync, then the image shown by its id from the resource server
		final byte[] png = ServerState.solidPng(8, 6, 0xCC3322);
		final IncomingMessage[] upload = new IncomingMessage[1];
		// sendMessageSync blocks until the answer arrives, so it runs on its own thread while the
		// test thread waits up to 20 seconds.
		Thread worker = new Thread() {
			@Override
			public void run() {
				upload[0] = AsyncTaskManager.getInstance()
						.sendMessageSync(new UploadImageMessage("seq-1", png, new ImageSize(8, 6)));
			}
		};
		worker.start();
		worker.join(20000);
		String id = ((UploadImageResponse) upload[0]).imageId;
		Bitmap shown = com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.loadImageSync(ImageUriUtil.buildImageUri(id, new ImageSize(8, 6), "png"));
		assertEquals(8, shown.getWidth());
		assertEquals(6, shown.getHeight());
	}

	@Test
	public void connectAndLoginFailuresReachTheHeldRequests() throws Exception {
		// Binding to port 0 and closing at once leaves two ports with nothing listening, so the
		// connect fails.
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		ServerSocket resProbe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = probe.getLocalPort();
		int resPort = resProbe.getLocalPort();
		probe.close();
		resProbe.close();
		start(ServerState.SEED_GAME_ID, ServerState.SEED_GAME_KEY, port, resPort);
		Recorder page = new Recorder();
		AsyncTaskManager.getInstance().send(new TypeMessage101(1), page);
		waitForEvents(page, 1);
		// The failed connect reaches the held request as send error 4, and the image load returns
		// null.
		assertEquals("send 4", page.events.get(0));
		com.nostra13.universalimageloader.core.ImageLoader images = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		assertNull(images.loadImageSync(ImageUriUtil.buildImageUri("none", new ImageSize(8, 6), "png")));

		// the configured addresses are still used once servers listen there
		ReplacementServer late = ReplacementServer.start(port, resPort);
		// Same client and config: the next request connects to the servers now listening on those
		// ports.
		AsyncTaskManager.getInstance().send(new TypeMessage101(1), page);
		waitForEvents(page, 2);
		assertEquals("ok 101", page.events.get(1));
		String id = late.state.addImage(ServerState.solidPng(8, 6, 0x22CC33), 8, 6);
		assertEquals(8, images.loadImageSync(ImageUriUtil.buildImageUri(id, new ImageSize(8, 6), "png")).getWidth());
		// Closed and stopped before the SDK is started again with another game id.
		ConnectionManager.getInstance().close();
		late.stop();

		// the right key but a game id the server does not know: the login is refused
		start(ServerState.SEED_GAME_ID + 100, ServerState.SEED_GAME_KEY, server.getGatewayPort(), server.getResPort());
		AsyncTaskManager.getInstance().send(new TypeMessage101(1), page);
		waitForEvents(page, 3);
		// The refused login fails the held request with send error 5 and leaves the client
		// offline.
		assertEquals("send 5", page.events.get(2));
		assertFalse(LoginManager.getInstance().isOnline());
	}

	@Test
	public void droppedSessionReconnectsAndLogsInAgain() throws Exception {
		start(ServerState.SEED_GAME_ID, ServerState.SEED_GAME_KEY, server.getGatewayPort(), server.getResPort());
		Recorder page = new Recorder();
		AsyncTaskManager.getInstance().send(new TypeMessage101(1), page);
		waitForEvents(page, 1);
		assertEquals(1, logins);

		// the server goes away and comes back on the same ports: the client reconnects by itself
		int gatewayPort = server.getGatewayPort();
		int resPort = server.getResPort();
		// Stopping the server drops the session; the new server takes the same ports.
		server.stop();
		server = restart(gatewayPort, resPort);
		waitFor(new Check() {
			@Override
			public boolean ok() {
				// A second login shows the client logged in again by itself, with no call from the
				// test.
				return logins == 2;
			}
		});
		assertTrue(LoginManager.getInstance().isOnline());
		AsyncTaskManager.getInstance().send(new TypeMessage101(1), page);
		waitForEvents(page, 2);
		assertEquals("ok 101", page.events.get(1));
	}
}
