package com.netease.eplay;

public class MessageCodecFactory implements CodecFactory {

	private Decoder		decoder;
	private Encoder		encoder;

	/**
	 * One decoder and one encoder are created per factory, and every session served by it shares
	 * them.
	 */
	public MessageCodecFactory() {
		decoder = new MessageDecoder();
		encoder = new MessageEncoder();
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
