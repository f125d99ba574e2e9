// Stands in for the socket library's encoder output: Apache MINA's ProtocolEncoderOutput. A
// NetBuffer is handed on as its IoBuffer; flush is a no-op (MINA 2.2 flushes in the codec filter).
package com.netease.eplay;

import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class EncoderOutput {

	private final ProtocolEncoderOutput out;

	EncoderOutput(ProtocolEncoderOutput out) {
		this.out = out;
	}

	public void write(Object message) {
		out.write(message instanceof NetBuffer ? ((NetBuffer) message).buf : message);
	}

	public void flush() {
	}
}
