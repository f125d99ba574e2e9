/*
 * MINA handler used by NetworkClient. It passes each decoded IncomingMessage to the Android
 * Handler as a Message with what set to MESSAGE_RECEIVED, arg1 set to the message type and obj set
 * to the message itself, so processing runs on the handler's thread. Idle and exception events are
 * ignored.
 */
package com.netease.eplay;

import android.os.Handler;
import android.os.Message;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class UiMessageListener extends IoHandlerAdapter {

	private Handler	handler = null;

	public UiMessageListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		IncomingMessage incoming = (IncomingMessage) message;
		int type = incoming.getType();

		Message msg = new Message();
		msg.obj = message;
		msg.arg1 = type;
		msg.what = AsyncTaskManager.MESSAGE_RECEIVED;
		// With no handler the message is dropped, but it is still logged.
		if (handler != null) {
			handler.sendMessage(msg);
		}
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
