/*
 * Immutable wrapper of one numeric failure code. SendTask and SendFailRunnable pass it to a
 * listener's OnMessageSendFailed, e.g. SEND_TIMEOUT (11) when a reply came too late.
 */
package com.netease.eplay;

/** Why a request never got its reply; the codes are the ones BaseStateView turns into toasts. */
public class SendError {

	public static final int NETWORK_ERROR = 3;
	public static final int CONNECT_FAILED = 4;
	public static final int LOGIN_FAILED = 5;
	public static final int SEND_TIMEOUT = 11;

	private final int code;

	public SendError(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
