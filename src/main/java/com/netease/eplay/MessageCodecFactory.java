/*
 * Supplies the MINA codec filter with a single MessageDecoder and MessageEncoder, both built in
 * the constructor and returned for every session. Sharing them works because the cumulative
 * decoder keeps partial frame data in the session, not in the decoder object.
 */
package com.netease.eplay;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class MessageCodecFactory implements ProtocolCodecFactory {

	private ProtocolDecoder		decoder;
	private ProtocolEncoder		encoder;

	public MessageCodecFactory() {
		decoder = new MessageDecoder();
		encoder = new MessageEncoder();
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) {
		return decoder;
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) {
		return encoder;
	}
}
