// Stands in for the socket library's codec factory: Apache MINA's ProtocolCodecFactory, with the
// project's session type.
package com.netease.eplay;

public interface CodecFactory {

	Decoder getDecoder(NetSession session);

	Encoder getEncoder(NetSession session);
}
