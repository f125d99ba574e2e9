/*
 * An immutable holder for the code; nothing else about the failure is kept.
 */
package com.netease.eplay;

/** A non-zero result code of a reply, handed to OnMessageRecvFailed. */
public class ErrorInfo {

	private final int code;

	public ErrorInfo(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
