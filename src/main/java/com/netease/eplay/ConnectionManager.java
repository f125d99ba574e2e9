/*
 * A singleton that owns the NetworkClient and the gateway address and brings the session up.
 * connect is the blocking path and is serialized on connectLock: it connects to the remembered
 * address or asks ServerAddressManager for the next one, then logs in. Its failures fail the held
 * requests in AsyncTaskManager and may start a DelayedCheckThread retry with a doubling delay.
 * connectInBackground keeps connect on one thread at a time through ConnectRunnable, sharing
 * connectThread and connectAgain under this object's lock.
 */
package com.netease.eplay;

import java.net.InetSocketAddress;

/**
 * Owns the gateway connection: connects to the address ServerAddressManager gives (kept for every
 * reconnect), logs in through LoginManager, and after a dropped session (IdleListener) tells the
 * other managers. A failed reconnect schedules the next try itself, since no close event follows it.
 */
public class ConnectionManager {

	/**
	 * The delay starts at 2 s and doubles per scheduled retry up to the cap: 2, 4, 8 and on to 256
	 * s, then 300 s.
	 */
	private static final long MAX_RETRY_DELAY_MS = 300000;
	private static final long MIN_RETRY_DELAY_MS = 2000;

	private static ConnectionManager instance;

	private final Object connectLock = new Object();
	private NetworkClient client;
	private InetSocketAddress gatewayAddress;
	/**
	 * volatile because isConnected reads it without a lock while connect, close and
	 * handleDisconnect write it.
	 */
	private volatile boolean connected;
	/**
	 * Package-visible so that ConnectRunnable can update both fields under this object's lock.
	 */
	Thread connectThread;
	boolean connectAgain;
	private long retryDelay = MIN_RETRY_DELAY_MS;

	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	synchronized NetworkClient getClient() {
		if (client == null) {
			// The client is built with AsyncTaskManager's main-thread handler. close sets it back
			// to null, so the next call builds a fresh client.
			client = new NetworkClient(AsyncTaskManager.getInstance().getHandler());
		}
		return client;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isPagingEnabled() {
		return true;
	}

	/** Connects and logs in on a background thread; a call during an attempt makes one more. */
	public synchronized void connectInBackground() {
		if (connectThread != null) {
			connectAgain = true;
			return;
		}
		connectThread = new Thread(new ConnectRunnable(this), "eplay-connect");
		connectThread.start();
	}

	/** Blocking: connects (when not connected) and logs in (when not online). */
	public void connect() {
		synchronized (connectLock) {
			Thread current = Thread.currentThread();
			// Each DelayedCheckThread holds the client it was made for; once close has replaced
			// client, that retry does nothing.
			if (current instanceof DelayedCheckThread && ((DelayedCheckThread) current).owner != client) {
				// a check left over from a connection that was closed since
				return;
			}
			if (!connected) {
				InetSocketAddress address = null;
				try {
					// A remembered address is reused for reconnects; a new one is requested only
					// after a failure has cleared it.
					address = gatewayAddress != null ? gatewayAddress : ServerAddressManager.getInstance().nextGatewayAddress();
				} catch (Exception e) {
					// no address (ServerAddressException), or the manager was never initialised
					Logger.logException(e);
				}
				// Any failure forgets the address, gives the gateway back to ServerAddressManager,
				// fails the held requests with CONNECT_FAILED and may schedule a retry.
				if (address == null || !getClient().connect(address)) {
					gatewayAddress = null;
					ServerAddressManager.getInstance().releaseGateway();
					AsyncTaskManager.getInstance().onConnectFailed(SendError.CONNECT_FAILED);
					scheduleRetry();
					return;
				}
				gatewayAddress = address;
				connected = true;
			}
			// Login also runs when the socket was already connected, so a connected but offline
			// session logs in again here.
			if (!LoginManager.getInstance().isOnline()) {
				if (LoginManager.getInstance().login()) {
					// Only a successful login resets the backoff to 2 s.
					retryDelay = MIN_RETRY_DELAY_MS;
				} else {
					AsyncTaskManager.getInstance().onConnectFailed(SendError.LOGIN_FAILED);
				}
			}
		}
	}

	/** Called by IdleListener when the session closed without being asked to. */
	public void handleDisconnect() {
		// Nothing here reconnects; the next send or connect call does that.
		connected = false;
		LoginManager.getInstance().onDisconnected();
		AsyncTaskManager.getInstance().onDisconnected();
	}

	/** Closes the connection for good (no reconnect) and forgets the address. */
	public void close() {
		// waits for a connect under way, so that nothing of it is left after the close
		synchronized (connectLock) {
			NetworkClient old;
			// The client is swapped under this object's lock, which getClient also takes, so no
			// caller receives the old client after this point.
			synchronized (this) {
				old = client;
				client = null;
			}
			if (old != null) {
				// A pending retry thread is interrupted; should it still reach connect, its owner
				// no longer matches client and it returns.
				if (old.checkThread != null) {
					old.checkThread.interrupt();
				}
				old.close();
			}
			connected = false;
			gatewayAddress = null;
			LoginManager.getInstance().onDisconnected();
		}
	}

	/** Only a connection that was logged in before retries by itself; a new send also connects. */
	private void scheduleRetry() {
		NetworkClient owner = client;
		// A retry needs a client and a login that LoginManager still reports, so a first connect
		// that never logged in is not retried.
		if (owner == null || !LoginManager.getInstance().isLoggedIn()) {
			return;
		}
		// Each client gets one live retry thread, except that the retry thread itself may schedule
		// the next try when its own attempt fails.
		if (owner.checkThread != null && owner.checkThread.isAlive() && owner.checkThread != Thread.currentThread()) {
			return;
		}
		owner.checkThread = new DelayedCheckThread(owner, retryDelay);
		owner.checkThread.start();
		// The delay doubles after the thread is scheduled, so the first retry waits 2 s and the
		// next 4 s.
		retryDelay = Math.min(retryDelay * 2, MAX_RETRY_DELAY_MS);
	}
}
