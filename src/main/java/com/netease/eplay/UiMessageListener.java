package com.netease.eplay;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards each decoded message to the handler's thread, with the message type in arg1 and the
 * message itself in obj.
 */
public class UiMessageListener extends SessionHandlerAdapter {

	private Handler	handler = null;;

	public UiMessageListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onMessageReceived(NetSession session, Object message) {
		IncomingMessage mess = (IncomingMessage) message;
		int type = mess.getType();

		Message msg = new Message();
		msg.obj = message;
		msg.arg1 = type;
		msg.what = 0x9901;
		// Without a handler the message is only logged.
		if (handler != null) {
			handler.sendMessage(msg);
		}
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
