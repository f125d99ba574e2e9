package com.netease.eplay;

public class ResponseDecoder extends BufferedDecoder {

	@Override
	public void dispose(NetSession session) {
		Logger.log(3, "Network disposed");
	}

	@Override
	protected boolean decodeFrame(NetSession session, NetBuffer buffer, DecoderOutput output) {
		boolean result = false;

		Logger.log(10, "#########start res decode#########");
		int remaining = buffer.remaining();
		// frame: total length, name length, name, then the content
		if (remaining >= 8) {

			buffer.mark();

			int length = buffer.getInt();
			int nameLength = buffer.getInt();

			// Partial frame: rewinding lets both header ints be read again later.
			if (remaining < length) {
				buffer.reset();
			}
			else {
				// Also rejects a name longer than the body. For example, length 20 allows a
				// nameLength of at most 12.
				if (length < 8 || nameLength < 0 || nameLength > length - 8) {
					// malformed frame: skip its body
					byte[] tmpBuffer = null;
					if (length - 8 > 0) {
						tmpBuffer = new byte[length - 8];
						buffer.getRange(tmpBuffer, 0, length - 8);
					}
					result = true;
				}
				else {
					byte[] nameBuffer = new byte[nameLength];
					buffer.getRange(nameBuffer, 0, nameLength);
					String jObj0 = new String(nameBuffer);

					Logger.log(10, "#############" + jObj0 + "############");

					// The content is what follows the 8-byte header and the name. Length 30 with a
					// 10-byte name leaves 12 bytes. A zero size gives an empty array.
					byte[] contentBuffer = new byte[length - nameLength - 8];
					if (length - nameLength - 8 > 0) {
						buffer.getRange(contentBuffer, 0, length - nameLength - 8);
					}

					ResourceResponse result0 = ResourceResponse.parse(jObj0, contentBuffer);
					if (result0 != null) {
						output.write(result0);
					}
					Logger.log(10, "#########finish res decode#########");
					result = true;
				}
			}
		}

		return result;
	}
}
