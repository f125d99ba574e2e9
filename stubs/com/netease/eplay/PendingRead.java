// Stands in for the socket library's read future (Apache MINA's ReadFuture): waits without being
// interrupted for the next message on the session's read queue; a closed session ends the wait
// with a null message.
package com.netease.eplay;

import java.util.concurrent.TimeUnit;

public class PendingRead {

	private final NetSession.ReadQueue queue;
	private Object message;

	PendingRead(NetSession.ReadQueue queue) {
		this.queue = queue;
	}

	public boolean await(long timeout, TimeUnit unit) {
		Object[] got = queue.take(unit.toMillis(timeout));
		if (got == null) {
			return false;
		}
		message = got[0];
		return true;
	}

	public Object getMessage() {
		return message;
	}
}
