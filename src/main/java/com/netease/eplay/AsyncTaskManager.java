/*
 * A request/reply layer over the single NetworkClient of ConnectionManager. send stamps a fresh
 * syncId, then either writes the task (it joins pending, and a 15-second timeout is posted on the
 * main-thread handler) or parks it in held and starts a background connect. onLoggedIn writes the
 * held tasks, while onConnectFailed and onDisconnected fail them. Blocking callers go through
 * exchange, which waits on the task's latch. dispatch runs on the main thread, matches each reply
 * to its pending task by syncId and fans pushes out to listeners registered by type. The two lists
 * and the registry are guarded by this object's lock.
 */
package com.netease.eplay;

import android.os.Handler;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends requests through the gateway connection and hands each reply to the listener of its
 * request (matched by syncId) on the main thread; pushes (syncId 0) go to the listeners registered
 * for their type. A request that needs a login waits until the login is done; one that never gets
 * its reply fails with a SendError.
 */
public class AsyncTaskManager {

	static final int MESSAGE_RECEIVED = 0x9901;
	static final long REPLY_TIMEOUT_MS = 15000;

	private static AsyncTaskManager instance;

	private final Handler handler = new ReplyHandler(this);
	/**
	 * Counts up from 0, so the first id given out is 1.
	 */
	private final AtomicInteger nextSyncId = new AtomicInteger();
	// sent and waiting for the reply
	final ArrayList<SendTask> pending = new ArrayList<SendTask>();
	// held until the connection is up and logged in
	private final ArrayList<SendTask> held = new ArrayList<SendTask>();
	private final HashMap<Integer, ArrayList<MessageListener>> registered = new HashMap<Integer, ArrayList<MessageListener>>();

	public static synchronized AsyncTaskManager getInstance() {
		if (instance == null) {
			instance = new AsyncTaskManager();
		}
		return instance;
	}

	Handler getHandler() {
		return handler;
	}

	public void send(BaseMessage message, MessageListener listener) {
		if (message == null) {
			return;
		}
		synchronized (this) {
			// the same request of the same listener already under way gets its one reply
			if (find(pending, message, listener) || find(held, message, listener)) {
				return;
			}
		}
		SendTask task = new SendTask(this, message, listener, 0);
		// The id is set before the readiness check, so a held task already carries the id its
		// reply will come back with.
		message.setSyncId(newSyncId());
		if (isReady(message)) {
			write(task);
		} else {
			synchronized (this) {
				held.add(task);
			}
			// A held request leaves held only through onLoggedIn or onConnectFailed, which the
			// connect attempt triggers.
			ConnectionManager.getInstance().connectInBackground();
		}
	}

	/**
	 * Blocking send for a background thread: the reply (whatever its result), or null when it
	 * cannot be sent, times out or is cancelled by cancel(threadId).
	 */
	public IncomingMessage sendMessageSync(BaseMessage message) {
		if (message == null) {
			return null;
		}
		// Unlike send, this runs a blocking connect on the calling thread and gives up at once if
		// the message is still not ready afterwards.
		if (!isReady(message)) {
			ConnectionManager.getInstance().connect();
			if (!isReady(message)) {
				return null;
			}
		}
		return exchange(message, REPLY_TIMEOUT_MS);
	}

	/** Sends outside the login gate and waits for the reply (the login itself uses this). */
	IncomingMessage exchange(BaseMessage message, long timeoutMs) {
		// The thread id is what cancel(threadId) uses to find this task later.
		SendTask task = new SendTask(this, message, null, Thread.currentThread().getId());
		message.setSyncId(newSyncId());
		synchronized (this) {
			pending.add(task);
		}
		boolean replied = false;
		if (ConnectionManager.getInstance().getClient().send(message)) {
			try {
				// await returns false on timeout. It returns true after any countDown, including
				// those from cancel(threadId) and onDisconnected, so the result is whatever
				// task.reply holds at that moment.
				replied = task.latch.await(timeoutMs, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		synchronized (this) {
			// The task is removed in every outcome, so a late reply with this id finds no task.
			pending.remove(task);
			return replied ? task.reply : null;
		}
	}

	/** Sends without waiting for a reply (a reply, if any, is dropped). */
	void post(BaseMessage message) {
		// No task is tracked, so a reply with this id matches nothing in pending and dispatch
		// drops it.
		message.setSyncId(newSyncId());
		ConnectionManager.getInstance().getClient().send(message);
	}

	public synchronized void register(int type, MessageListener listener) {
		ArrayList<MessageListener> listeners = registered.get(type);
		if (listeners == null) {
			listeners = new ArrayList<MessageListener>();
			registered.put(type, listeners);
		}
		// A listener is added to a type only once; unregister removes it from every type at once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregister(MessageListener listener) {
		for (ArrayList<MessageListener> listeners : registered.values()) {
			listeners.remove(listener);
		}
	}

	/** Drops the requests of the listener: it gets no callback for them any more. */
	public synchronized void cancel(MessageListener listener) {
		drop(pending, listener);
		drop(held, listener);
	}

	/** Ends the sendMessageSync running on the thread with that id; it returns null. */
	public synchronized void cancel(long threadId) {
		for (Iterator<SendTask> it = pending.iterator(); it.hasNext();) {
			SendTask task = it.next();
			// Only tasks with a latch are blocking ones; asynchronous tasks sent from the same
			// thread are left alone.
			if (task.latch != null && task.threadId == threadId) {
				it.remove();
				task.latch.countDown();
			}
		}
	}

	/** After a login: the held requests go out. */
	void onLoggedIn() {
		ArrayList<SendTask> tasks;
		synchronized (this) {
			// The list is copied and cleared under the lock, and the writes happen outside it, so
			// the network sends run without holding the lock.
			tasks = new ArrayList<SendTask>(held);
			held.clear();
		}
		for (SendTask task : tasks) {
			write(task);
		}
	}

	/** The connection or the login failed: the held requests fail with that code. */
	void onConnectFailed(int code) {
		ArrayList<SendTask> tasks;
		synchronized (this) {
			tasks = new ArrayList<SendTask>(held);
			held.clear();
		}
		for (SendTask task : tasks) {
			fail(task, code);
		}
	}

	/** The session dropped: requests still waiting for their reply fail with a network error. */
	void onDisconnected() {
		ArrayList<SendTask> tasks;
		synchronized (this) {
			tasks = new ArrayList<SendTask>(pending);
			pending.clear();
		}
		for (SendTask task : tasks) {
			// Blocking waiters are woken so they return. Asynchronous tasks lose their timeout and
			// get a NETWORK_ERROR callback on the main thread.
			if (task.latch != null) {
				task.latch.countDown();
			} else {
				handler.removeCallbacks(task);
				fail(task, SendError.NETWORK_ERROR);
			}
		}
	}

	private boolean isReady(BaseMessage message) {
		// Requests that need auth wait for LoginManager's online state; the others need only a
		// connected socket.
		return message.isAuthRequired() ? LoginManager.getInstance().isOnline()
				: ConnectionManager.getInstance().isConnected();
	}

	private int newSyncId() {
		int id = nextSyncId.incrementAndGet();
		// Once incrementAndGet wraps past Integer.MAX_VALUE the value turns negative, and the
		// reset to 1 skips 0 and all negatives. For example, 2147483647 is followed by 1.
		if (id <= 0) {
			// 0 is kept for pushes
			nextSyncId.set(1);
			id = 1;
		}
		return id;
	}

	private void write(SendTask task) {
		synchronized (this) {
			pending.add(task);
		}
		if (ConnectionManager.getInstance().getClient().send(task.message)) {
			// The task itself is the timeout runnable, posted for 15000 ms; dispatch, drop and
			// onDisconnected remove it from the handler.
			handler.postDelayed(task, REPLY_TIMEOUT_MS);
		} else {
			synchronized (this) {
				pending.remove(task);
			}
			// A failed write leaves pending before its failure callback, so a reply can never also
			// reach it.
			fail(task, SendError.NETWORK_ERROR);
		}
	}

	private void fail(SendTask task, int code) {
		// Failures are posted rather than called directly, so listeners always hear them on the
		// handler's thread.
		handler.post(new SendFailRunnable(task, code));
	}

	private static boolean find(ArrayList<SendTask> tasks, BaseMessage message, MessageListener listener) {
		for (SendTask task : tasks) {
			if (task.listener == listener && task.message.equals(message)) {
				return true;
			}
		}
		return false;
	}

	private void drop(ArrayList<SendTask> tasks, MessageListener listener) {
		for (Iterator<SendTask> it = tasks.iterator(); it.hasNext();) {
			SendTask task = it.next();
			// Tasks with no listener, which are the blocking ones from exchange, are never dropped
			// here, even by cancel(null).
			if (task.listener != null && task.listener == listener) {
				it.remove();
				task.cancelled = true;
				handler.removeCallbacks(task);
			}
		}
	}

	synchronized SendTask take(int syncId, boolean sync) {
		for (Iterator<SendTask> it = pending.iterator(); it.hasNext();) {
			SendTask task = it.next();
			// The sync flag keeps asynchronous dispatch from taking a blocking task with the same
			// id, and the reverse.
			if (task.message.getSyncId() == syncId && (task.latch != null) == sync) {
				it.remove();
				return task;
			}
		}
		return null;
	}

	/** On the main thread: a reply goes to its request's listener, a push to the registered ones. */
	void dispatch(IncomingMessage message) {
		int type = message.getType();
		try {
			// Any non-zero syncId is a reply. One whose task timed out, was cancelled or is
			// blocking finds nothing and is ignored.
			if (message.getSyncId() != 0) {
				SendTask task = take(message.getSyncId(), false);
				if (task == null) {
					return;
				}
				handler.removeCallbacks(task);
				// A non-zero result field turns the reply into a failure carrying that code
				// instead of a delivery.
				if (message.result != 0) {
					task.listener.OnMessageRecvFailed(task.message, new ErrorInfo(message.result));
				} else {
					task.listener.OnMessageReceived(type, message);
				}
				return;
			}
			// Friend request pushes update FriendManager before the registered listeners run, so
			// those listeners see the new list.
			if (message instanceof FriendRequestListMessage) {
				FriendManager.setRequests(((FriendRequestListMessage) message).requests);
			}
			ArrayList<MessageListener> listeners;
			synchronized (this) {
				listeners = registered.get(type);
				// The loop works on a copy, so a listener may register or unregister during its
				// callback.
				listeners = listeners == null ? null : new ArrayList<MessageListener>(listeners);
			}
			for (int i = 0; listeners != null && i < listeners.size(); i++) {
				listeners.get(i).OnMessageReceived(type, message);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}
}
