// Stands in for the socket library's handler adapter: Apache MINA's IoHandlerAdapter under the
// project's method names (NetConnector hands MINA's events on to it).
package com.netease.eplay;

public class SessionHandlerAdapter {

	public void onMessageReceived(NetSession session, Object message) {
	}

	public void onMessageSent(NetSession session, Object message) {
	}

	public void onSessionIdle(NetSession session, IdleState status) {
	}

	public void onExceptionCaught(NetSession session, Throwable cause) {
	}
}
