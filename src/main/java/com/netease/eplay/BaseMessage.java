/*
 * The base of every outgoing request: subclasses supply the type code and JSON body, and may drop
 * the login requirement or set a salt. AsyncTaskManager writes a new syncId into the message
 * before each send.
 */
package com.netease.eplay;

/**
 * A request sent to the gateway. The syncId is set by AsyncTaskManager when the request is sent;
 * the reply carries the same syncId (0 is kept for pushes).
 */
public abstract class BaseMessage {

	private int syncId;

	public abstract int getType();

	public abstract String toJson();

	/**
	 * Defaults to true, so a request waits in AsyncTaskManager for a login unless a subclass
	 * overrides this.
	 */
	public boolean isAuthRequired() {
		return true;
	}

	public int getSalt() {
		return 0;
	}

	public int getSyncId() {
		return syncId;
	}

	void setSyncId(int syncId) {
		this.syncId = syncId;
	}

	/** The type code; callers name it the task id or the id. */
	public int getTaskId() {
		return getType();
	}

	public int getId() {
		return getType();
	}
}
