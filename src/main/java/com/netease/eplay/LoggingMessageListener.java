/*
 * MINA handler that only logs, at level 3, when a message arrives or is sent, and ignores idle and
 * exception events. SyncClient installs it and reads its responses through session.read() instead
 * of this callback.
 */
package com.netease.eplay;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class LoggingMessageListener extends IoHandlerAdapter {

	@Override
	public void messageReceived(IoSession session, Object message) {
		Logger.log(3, "Message is recevied");
	}

	@Override
	public void messageSent(IoSession session, Object message) {
		Logger.log(3, "Message is sent");
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) {
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
	}

}
