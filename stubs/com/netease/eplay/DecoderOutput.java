// Stands in for the socket library's decoder output: Apache MINA's ProtocolDecoderOutput.
package com.netease.eplay;

import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class DecoderOutput {

	private final ProtocolDecoderOutput out;

	DecoderOutput(ProtocolDecoderOutput out) {
		this.out = out;
	}

	public void write(Object message) {
		out.write(message);
	}
}
