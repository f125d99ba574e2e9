package com.netease.eplay;

public class ResponseCodecFactory implements CodecFactory {

	private Decoder 		decoder;
	private Encoder 		encoder;

	/**
	 * One ResponseDecoder and one ResponseEncoder are shared across all sessions.
	 */
	public ResponseCodecFactory() {
		decoder = new ResponseDecoder();
		encoder = new ResponseEncoder();
	}

	@Override
	public Decoder getDecoder(NetSession session) {
		return decoder;
	}

	@Override
	public Encoder getEncoder(NetSession session) {
		return encoder;
	}
}
