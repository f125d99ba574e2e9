// Stands in for the socket library's byte buffer: a thin wrapper of Apache MINA's IoBuffer
// (big-endian).
package com.netease.eplay;

import org.apache.mina.core.buffer.IoBuffer;

public class NetBuffer {

	final IoBuffer buf;

	NetBuffer(IoBuffer buf) {
		this.buf = buf;
	}

	public static NetBuffer allocate(int capacity) {
		return new NetBuffer(IoBuffer.allocate(capacity));
	}

	public int remaining() {
		return buf.remaining();
	}

	public void mark() {
		buf.mark();
	}

	public void reset() {
		buf.reset();
	}

	public int getInt() {
		return buf.getInt();
	}

	public void get(byte[] dst) {
		buf.get(dst);
	}

	public void getRange(byte[] dst, int offset, int length) {
		buf.get(dst, offset, length);
	}

	public void putInt(int value) {
		buf.putInt(value);
	}

	public void put(byte[] src, int offset, int length) {
		buf.put(src, offset, length);
	}

	public void flip() {
		buf.flip();
	}
}
