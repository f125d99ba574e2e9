package com.netease.eplay;

import android.text.TextUtils;

public class MessageDecoder extends BufferedDecoder {

	@Override
	public void dispose(NetSession session) {
		Logger.log(3, "Network disposed");
	}

	@Override
	protected boolean decodeFrame(NetSession session, NetBuffer buffer, DecoderOutput output) {
		boolean result = false;

		Logger.log(10, "#########start decode#########");
		int remaining = buffer.remaining();
		// frame: total length, packet type, sync id, then the payload
		if (remaining >= 12) {

			buffer.mark();

			int length = buffer.getInt();

			// Partial frame: rewinding to the mark lets the length be read again once more data
			// arrives.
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

				// length includes the 12 header bytes. For example, length 40 leaves a 28-byte
				// payload.
				byte[] payload = new byte[length - 12];
				buffer.get(payload);

				// Type 1000 is decrypted with the ATTRIB1 key. Other types use ATTRIB2 only when
				// it is non-empty, and are otherwise taken as plain bytes.
				if (1000 == packetType) {
					payload = CryptoUtil.decryptWithKey((String) session.getAttribute("ATTRIB1"), payload);
				} else {
					String secretKey = (String) session.getAttribute("ATTRIB2");
					if (!TextUtils.isEmpty(secretKey)) {
						payload = CryptoUtil.decryptWithSecret(secretKey, payload);
					}
				}

				// A failed decryption drops the frame, but the frame still counts as consumed.
				if (payload == null) {
					result = true;
				}
				else {
					String jObj = new String(payload);

					Logger.log(10, "#############" + packetType + " (" + syncId + "): " + jObj + "############");

					// A message that cannot be parsed is dropped without output.
					IncomingMessage jsonObj = IncomingMessage.parse(packetType, syncId, jObj);
					if (jsonObj != null) {
						output.write(jsonObj);
					}
					result = true;
				}

			}
		}

		return result;
	}
}
