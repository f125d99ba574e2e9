/*
 * Gives SyncClient's codec filter one ResponseDecoder and one ResponseEncoder, created once and
 * shared by every session. The cumulative decoder keeps partial data per session, so sharing the
 * objects is enough.
 */
package com.netease.eplay;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class ResponseCodecFactory implements ProtocolCodecFactory {

	private ProtocolDecoder 		decoder;
	private ProtocolEncoder 		encoder;

	public ResponseCodecFactory() {
		decoder = new ResponseDecoder();
		encoder = new ResponseEncoder();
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
