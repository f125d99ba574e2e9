/*
 * Decodes resource frames into ResourceResponse objects. Each frame has an 8-byte header of two
 * ints, the total frame length and the name length, followed by the name bytes and then the
 * content bytes. A frame that has not fully arrived is rewound and kept for the next read. A frame
 * with an inconsistent header has its declared body skipped, so the frames after it still line up.
 */
package com.netease.eplay;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class ResponseDecoder extends CumulativeProtocolDecoder {

	@Override
	public void dispose(IoSession session) throws Exception {
		super.dispose(session);
		Logger.log(3, "Network disposed");
	}

	@Override
	protected boolean doDecode(IoSession session, IoBuffer buffer, ProtocolDecoderOutput output) {
		boolean result = false;

		Logger.log(10, "#########start res decode#########");
		int remaining = buffer.remaining();
		// frame: total length, name length, name, then the content
		if (remaining >= 8) {

			buffer.mark();

			int length = buffer.getInt();
			int nameLength = buffer.getInt();

			// Example: the header says 100 bytes but only 60 are buffered, so the read is undone
			// and false waits for more data.
			if (remaining < length) {
				buffer.reset();
			}
			else {
				// Example: length 20 with nameLength 15 leaves only 12 body bytes, so 15 cannot
				// fit; those 12 bytes are skipped and nothing is emitted.
				if (length < 8 || nameLength < 0 || nameLength > length - 8) {
					// malformed frame: skip its body
					byte[] skippedBody = null;
					if (length - 8 > 0) {
						skippedBody = new byte[length - 8];
						buffer.get(skippedBody, 0, length - 8);
					}
					result = true;
				}
				else {
					byte[] nameBuffer = new byte[nameLength];
					buffer.get(nameBuffer, 0, nameLength);
					String name = new String(nameBuffer);

					Logger.log(10, "#############" + name + "############");

					// The content is what remains after the header and the name; for example,
					// length 30 with nameLength 4 leaves 18 bytes. A zero-length remainder gives
					// an empty array.
					byte[] contentBuffer = new byte[length - nameLength - 8];
					if (length - nameLength - 8 > 0) {
						buffer.get(contentBuffer, 0, length - nameLength - 8);
					}

					ResourceResponse response = ResourceResponse.parse(name, contentBuffer);
					if (response != null) {
						output.write(response);
					}
					Logger.log(10, "#########finish res decode#########");
					result = true;
				}
			}
		}

		return result;
	}
}
