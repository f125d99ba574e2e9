/*
 * Turns the incoming byte stream into IncomingMessage objects. Each frame has a 12-byte header of
 * three ints: total length including the header, packet type and sync id. The header is followed
 * by a payload that is decrypted and then parsed as JSON. Returning true tells the cumulative
 * decoder that a frame was consumed and that it should try again; returning false keeps the bytes
 * until more arrive.
 */
package com.netease.eplay;

import android.text.TextUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class MessageDecoder extends CumulativeProtocolDecoder {

	@Override
	public void dispose(IoSession session) throws Exception {
		super.dispose(session);
		Logger.log(3, "Network disposed");
	}

	@Override
	protected boolean doDecode(IoSession session, IoBuffer buffer, ProtocolDecoderOutput output) {
		boolean result = false;

		Logger.log(10, "#########start decode#########");
		int remaining = buffer.remaining();
		// frame: total length, packet type, sync id, then the payload
		if (remaining >= 12) {

			// The mark lets reset rewind to the length field when the whole frame has not arrived
			// yet.
			buffer.mark();

			int length = buffer.getInt();

			// Example: 12 bytes are buffered but the length field says 40, so the read is undone
			// and false waits for the other 28 bytes.
			if (remaining < length) {
				buffer.reset();
			}
			else if (length < 12) {
				// malformed frame: drop its header
				buffer.getInt();
				buffer.getInt();
				result = true;
			}
			else {
				int packetType = buffer.getInt();
				int syncId = buffer.getInt();

				byte[] payload = new byte[length - 12];
				buffer.get(payload);

				// Type 1000 frames use the ATTRIB1 key from NetworkClient.setKey; all others use
				// the ATTRIB2 secret, and their payload stays as plain bytes while no secret is
				// set.
				if (1000 == packetType) {
					payload = CryptoUtil.decryptWithKey((String) session.getAttribute("ATTRIB1"), payload);
				} else {
					String secretKey = (String) session.getAttribute("ATTRIB2");
					if (!TextUtils.isEmpty(secretKey)) {
						payload = CryptoUtil.decryptWithSecret(secretKey, payload);
					}
				}

				// A payload that failed to decrypt is still consumed, so the stream stays aligned,
				// but nothing is emitted for it.
				if (payload == null) {
					result = true;
				}
				else {
					String json = new String(payload);

					Logger.log(10, "#############" + packetType + " (" + syncId + "): " + json + "############");

					// A message that does not parse is likewise consumed without being passed on.
					IncomingMessage message = IncomingMessage.parse(packetType, syncId, json);
					if (message != null) {
						output.write(message);
					}
					result = true;
				}

			}
		}

		return result;
	}
}
