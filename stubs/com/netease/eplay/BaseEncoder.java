// Stands in for the socket library's encoder base: Apache MINA's ProtocolEncoderAdapter, with the
// project's session and output types.
package com.netease.eplay;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public abstract class BaseEncoder extends ProtocolEncoderAdapter implements Encoder {

	public abstract void encode(NetSession session, Object message, EncoderOutput output);

	public void dispose(NetSession session) {
	}

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
		encode(NetSession.of(session), message, new EncoderOutput(out));
	}

	@Override
	public void dispose(IoSession session) throws Exception {
		dispose(NetSession.of(session));
	}
}
