// Stands in for the idle-state type of the socket library: Apache MINA's IdleStatus.
package com.netease.eplay;

import org.apache.mina.core.session.IdleStatus;

public enum IdleState {
	READ(IdleStatus.READER_IDLE), WRITE(IdleStatus.WRITER_IDLE), BOTH(IdleStatus.BOTH_IDLE);

	final IdleStatus status;

	IdleState(IdleStatus status) {
		this.status = status;
	}

	static IdleState of(IdleStatus status) {
		if (status == IdleStatus.READER_IDLE) {
			return READ;
		}
		return status == IdleStatus.WRITER_IDLE ? WRITE : BOTH;
	}
}
