// Stands in for the socket library's connect future: Apache MINA's ConnectFuture, waited on
// uninterruptibly. getSession throws when the connect failed, as MINA's does.
package com.netease.eplay;

import org.apache.mina.core.future.ConnectFuture;

public class PendingConnection {

	private final ConnectFuture future;

	PendingConnection(ConnectFuture future) {
		this.future = future;
	}

	public void waitForConnection() {
		future.awaitUninterruptibly();
	}

	public NetSession getSession() {
		return NetSession.of(future.getSession());
	}
}
