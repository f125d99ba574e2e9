package com.netease.eplay;

/**
 * Only logs sends and receives. Idle and exception events are ignored.
 */
public class LoggingMessageListener extends SessionHandlerAdapter {

	@Override
	public void onMessageReceived(NetSession session, Object message) {
		Logger.log(3, "Message is recevied");
	}

	@Override
	public void onMessageSent(NetSession session, Object message) {
		Logger.log(3, "Message is sent");
	}

	@Override
	public void onSessionIdle(NetSession session, IdleState status) {
	}

	@Override
	public void onExceptionCaught(NetSession session, Throwable cause) {
	}

}
