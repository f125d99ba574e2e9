// Stands in for the socket library's cumulative decoder: Apache MINA's CumulativeProtocolDecoder,
// with decodeFrame in place of doDecode. MINA's own dispose (which frees the session's buffer)
// still runs before the project hook.
package com.netease.eplay;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public abstract class BufferedDecoder extends CumulativeProtocolDecoder implements Decoder {

	protected abstract boolean decodeFrame(NetSession session, NetBuffer buffer, DecoderOutput output);

	public void dispose(NetSession session) {
	}

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
		return decodeFrame(NetSession.of(session), new NetBuffer(in), new DecoderOutput(out));
	}

	@Override
	public void dispose(IoSession session) throws Exception {
		super.dispose(session);
		dispose(NetSession.of(session));
	}
}
