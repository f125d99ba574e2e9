/*
 * Writes a ResourceRequest in the frame format ResponseDecoder reads: total length, name length,
 * the name bytes in the default charset, then the content. The length counts the 8 header bytes,
 * so a 5-byte name with 10 content bytes gives 23. The message must be a ResourceRequest and its
 * content must not be null, because its length is read.
 */
package com.netease.eplay;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class ResponseEncoder extends ProtocolEncoderAdapter {

	@Override
	public void dispose(IoSession session) {
		Logger.log(3, "Network disposed");
	}

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput output) {

		Logger.log(10, "#############start res encode############");

		String name = ((ResourceRequest) message).getName();
		Logger.log(10, "#############" + name + "############");
		byte[] nameBuffer = name.getBytes();
		byte[] contentBuffer = ((ResourceRequest) message).getContent();

		int length = nameBuffer.length + 8 + contentBuffer.length;
		int nameLength = nameBuffer.length;

		IoBuffer buff = IoBuffer.allocate(length);
		buff.putInt(length);
		buff.putInt(nameLength);
		buff.put(nameBuffer, 0, nameBuffer.length);

		// Empty content adds nothing after the name.
		if (contentBuffer.length > 0) {
			buff.put(contentBuffer, 0, contentBuffer.length);
		}
		buff.flip();
		output.write(buff);
	}

}
