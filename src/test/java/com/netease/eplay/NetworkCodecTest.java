/*
 * Encodes and decodes frames through MINA's ProtocolCodecSession with no network. session builds a
 * stream-type session holding the key and secret attributes, encode takes the single buffer the
 * encoder writes, and decode feeds a slice of bytes and drains what was decoded. A gateway frame
 * opens with a clear header whose first int is the whole frame's length, and the body is encrypted
 * under the secret, or plain when no secret is set. Frames that fail to decrypt or carry an
 * unknown type are skipped, and a resource request frame is 8 bytes longer than its URI.
 */
package com.netease.eplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;

/** Frames through the project's codecs (MessageEncoder/Decoder, ResponseEncoder/Decoder) and CryptoUtil. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCodecTest {

	private static ProtocolCodecSession session(String key, String secret) {
		ProtocolCodecSession s = new ProtocolCodecSession();
		// a stream transport: the decoder keeps a partial frame for the next read
		s.setTransportMetadata(new DefaultTransportMetadata("test", "stream", false, true,
				InetSocketAddress.class, IoSessionConfig.class, Object.class));
		if (key != null) {
			// ATTRIB1 holds the login key; without it the encoder sends no login frame, as the
			// second test shows.
			s.setAttribute("ATTRIB1", key);
		}
		if (secret != null) {
			// ATTRIB2 holds the secret the body is encrypted under; without it the body goes out
			// in plain text.
			s.setAttribute("ATTRIB2", secret);
		}
		return s;
	}

	private static byte[] encode(ProtocolCodecFactory codec, ProtocolCodecSession s, Object message) throws Exception {
		codec.getEncoder(null).encode(s, message, s.getEncoderOutput());
		// Each encode call here writes one buffer, taken from the queue.
		IoBuffer buf = (IoBuffer) s.getEncoderOutputQueue().poll();
		byte[] bytes = new byte[buf.remaining()];
		buf.get(bytes);
		return bytes;
	}

	private static ArrayList<Object> decode(ProtocolCodecFactory codec, ProtocolCodecSession s, byte[] bytes, int from, int to)
			throws Exception {
		codec.getDecoder(null).decode(s, IoBuffer.wrap(bytes, from, to - from), s.getDecoderOutput());
		ArrayList<Object> out = new ArrayList<Object>(s.getDecoderOutputQueue());
		// Cleared so the next decode call on the same session returns only the frames it decoded.
		s.getDecoderOutputQueue().clear();
		return out;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] all = new byte[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Test
	public void gatewayFramesRoundTripEncryptedAndSplit() throws Exception {
		MessageCodecFactory codec = new MessageCodecFactory();
		ProtocolCodecSession client = session("game-key", "secret-1");
		GameLoginMessage login = new GameLoginMessage(7, "game-key", "player");
		login.getSalt();
		login.setSyncId(3);
		CheckUidRequest query = new CheckUidRequest(42);
		query.setSyncId(4);
		byte[] first = encode(codec, client, login);
		byte[] second = encode(codec, client, query);
		// the header is clear, the body is not
		assertEquals(first.length, IoBuffer.wrap(first).getInt());
		assertFalse(new String(first, "ISO-8859-1").contains("player"));
		assertFalse(new String(second, "ISO-8859-1").contains("CheckUID"));

		// the peer reads both frames cut in the middle of the second one
		ProtocolCodecSession peer = session("game-key", "secret-1");
		byte[] stream = concat(first, second);
		// 10 bytes into the second frame: the first frame decodes now and the rest waits in the
		// session for the next read.
		int cut = first.length + 10;
		ArrayList<Object> out = decode(codec, peer, stream, 0, cut);
		assertEquals(1, out.size());
		out.addAll(decode(codec, peer, stream, cut, stream.length));
		assertEquals(2, out.size());
		IncomingMessage a = (IncomingMessage) out.get(0);
		IncomingMessage b = (IncomingMessage) out.get(1);
		// Type 1000 is the login message's type, and sync id 3 is the one set before encoding.
		assertEquals(1000, a.getType());
		assertEquals(3, a.getSyncId());
		assertEquals(login.toJson(), a.getRawData());
		// The decoder picks the class from the type, so the uid query comes back as a
		// UserInfoResponse.
		assertTrue(b instanceof UserInfoResponse && b instanceof UserInfoMessage);
		assertEquals(4, b.getSyncId());
		assertEquals(query.toJson(), b.getRawData());
	}

	@Test
	public void undecryptableOrUnknownFrameIsDroppedAndTheNextOneRead() throws Exception {
		MessageCodecFactory codec = new MessageCodecFactory();
		TypeMessage101 count = new TypeMessage101(1);
		count.setSyncId(9);
		byte[] wrongSecret = encode(codec, session(null, "old-secret"), count);
		// A hand-built 14-byte frame: length 14, type 5555, an int 1 and the body {}, that is 12
		// header bytes plus 2.
		byte[] unknownType = IoBuffer.allocate(14).putInt(14).putInt(5555).putInt(1).put((byte) '{').put((byte) '}')
				.array();
		byte[] plain = encode(codec, session(null, null), count);
		// With no secret the body is plain JSON.
		assertTrue(new String(plain, "UTF-8").contains("\"Type\":1"));
		byte[] good = encode(codec, session(null, "new-secret"), count);

		// no login key: the login frame is not sent at all
		ProtocolCodecSession noKey = session(null, null);
		codec.getEncoder(null).encode(noKey, new GameLoginMessage(1, "k", "a"), noKey.getEncoderOutput());
		assertTrue(noKey.getEncoderOutputQueue().isEmpty());

		byte[] stream = concat(concat(wrongSecret, unknownType), good);
		// Decoded with the new secret, the old-secret frame fails to decrypt and the unknown type
		// is not mapped, so both are dropped and only the last frame comes out.
		ArrayList<Object> out = decode(codec, session(null, "new-secret"), stream, 0, stream.length);
		assertEquals(1, out.size());
		assertTrue(out.get(0) instanceof UnreadCountResponse && out.get(0) instanceof DynamicCountMessage);
		assertEquals(count.toJson(), ((IncomingMessage) out.get(0)).getRawData());
	}

	@Test
	public void resourceFrameRoundTrips() throws Exception {
		ResponseCodecFactory codec = new ResponseCodecFactory();
		String uri = ImageUriUtil.buildImageUri("img7", new ImageSize(120, 90), "png");
		byte[] frame = encode(codec, session(null, null), new ResourceRequest(uri));
		assertEquals(8 + uri.length(), frame.length);
		byte[] twice = concat(frame, frame);
		ArrayList<Object> out = decode(codec, session(null, null), twice, 0, twice.length);
		assertEquals(2, out.size());
		ResourceResponse response = (ResourceResponse) out.get(1);
		assertEquals(uri, response.getName());
		// The request carried no content, so the decoded response has an empty body.
		assertArrayEquals(new byte[0], response.getContent());
	}
}
