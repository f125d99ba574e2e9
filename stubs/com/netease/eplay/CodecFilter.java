// Stands in for the socket library's codec filter: Apache MINA's ProtocolCodecFilter over a
// project CodecFactory.
package com.netease.eplay;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class CodecFilter extends ProtocolCodecFilter {

	public CodecFilter(final CodecFactory factory) {
		super(new ProtocolCodecFactory() {
			@Override
			public ProtocolEncoder getEncoder(IoSession session) {
				return factory.getEncoder(NetSession.of(session));
			}

			@Override
			public ProtocolDecoder getDecoder(IoSession session) {
				return factory.getDecoder(NetSession.of(session));
			}
		});
	}
}
