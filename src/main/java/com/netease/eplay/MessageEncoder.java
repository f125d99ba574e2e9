/*
 * Serializes a BaseMessage to JSON and encrypts it with the same key choice MessageDecoder uses:
 * ATTRIB1 for type 1000, otherwise the ATTRIB2 secret, or plain bytes when no secret is set. It
 * then writes the 12-byte header of length, type and sync id in front of the payload.
 */
package com.netease.eplay;

import android.text.TextUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class MessageEncoder extends ProtocolEncoderAdapter {

	@Override
	public void dispose(IoSession session) {
		Logger.log(3, "Network disposed");
	}

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput output) {
		Logger.log(10, "#############start encode############");

		BaseMessage request = (BaseMessage) message;
		int type = request.getType();
		int id = request.getSyncId();
		String json = request.toJson();

		Logger.log(10, "#############" + type + " (" + id + "): " + json + "############");

		// Uses the platform default charset, which matches the new String(payload) call on the
		// decode side.
		byte[] jsonBuffer = json.getBytes();

		if (1000 == type) {
			jsonBuffer = CryptoUtil.encryptWithKey((String) session.getAttribute("ATTRIB1"), jsonBuffer);
		} else {
			String secretKey = (String) session.getAttribute("ATTRIB2");
			if (!TextUtils.isEmpty(secretKey)) {
				jsonBuffer = CryptoUtil.encryptWithSecret(secretKey, jsonBuffer);
			}
		}

		// If encryption returns null, the message is dropped and nothing is written.
		if (jsonBuffer != null) {
			// The length counts the header itself; for example, 20 payload bytes give 32.
			int length = 4 + 4 + 4 + jsonBuffer.length;
			IoBuffer buff = IoBuffer.allocate(length);
			buff.putInt(length);
			buff.putInt(type);
			buff.putInt(id);
			buff.put(jsonBuffer, 0, jsonBuffer.length);
			// flip moves the position back to 0 and limits the buffer to the bytes written, so the
			// output sends exactly the frame.
			buff.flip();
			output.write(buff);
		}
	}

}
