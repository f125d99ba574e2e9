// Stands in for the socket library's session: a thin wrapper of Apache MINA's IoSession. read()
// is served by this adapter's own queue (see PendingRead): it hands out the messages received
// since the last write, so an old reply or push is never taken for the answer to a later request.
package com.netease.eplay;

import org.apache.mina.core.session.IoSession;

import java.net.SocketAddress;
import java.util.LinkedList;

public class NetSession {

	private static final String READ_QUEUE = "NetSession.readQueue";

	final IoSession session;

	private NetSession(IoSession session) {
		this.session = session;
	}

	static NetSession of(IoSession session) {
		return session == null ? null : new NetSession(session);
	}

	public Object getAttribute(String key) {
		return session.getAttribute(key);
	}

	public void setAttribute(String key, Object value) {
		session.setAttribute(key, value);
	}

	public boolean isConnected() {
		return session.isConnected();
	}

	public SocketAddress getRemoteAddress() {
		return session.getRemoteAddress();
	}

	public void close(boolean immediately) {
		if (immediately) {
			session.closeNow();
		} else {
			session.closeOnFlush();
		}
	}

	public void write(Object message) {
		ReadQueue queue = readQueue(false);
		if (queue != null) {
			queue.clear();
		}
		session.write(message);
	}

	public PendingRead read() {
		ReadQueue queue = readQueue(false);
		if (queue == null) {
			throw new IllegalStateException("useReadOperation is not enabled.");
		}
		return new PendingRead(queue);
	}

	/** True when the both-idle event fired since the last read or write. */
	public boolean isIdle() {
		return session.isBothIdle();
	}

	ReadQueue readQueue(boolean create) {
		ReadQueue queue = (ReadQueue) session.getAttribute(READ_QUEUE);
		if (queue == null && create) {
			queue = new ReadQueue();
			ReadQueue old = (ReadQueue) session.setAttributeIfAbsent(READ_QUEUE, queue);
			if (old != null) {
				queue = old;
			}
		}
		return queue;
	}

	/** Messages received since the last write, oldest first; closed when the session closes. */
	static class ReadQueue {
		private final LinkedList<Object> items = new LinkedList<Object>();
		private boolean closed;

		synchronized void offer(Object message) {
			items.add(message);
			notifyAll();
		}

		synchronized void clear() {
			items.clear();
		}

		synchronized void close() {
			closed = true;
			notifyAll();
		}

		/** Waits uninterruptibly; returns {message} or {null} when closed, or null on timeout. */
		synchronized Object[] take(long timeoutMillis) {
			long end = System.currentTimeMillis() + timeoutMillis;
			boolean interrupted = false;
			try {
				while (items.isEmpty() && !closed) {
					long left = end - System.currentTimeMillis();
					if (left <= 0) {
						return null;
					}
					try {
						wait(left);
					} catch (InterruptedException e) {
						interrupted = true;
					}
				}
				return new Object[] { items.isEmpty() ? null : items.removeFirst() };
			} finally {
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
