/*
 * Holds a packet body. toBytes frames it for sending, so a 300-byte body is preceded by 0x01 0x2C,
 * and fromBytes copies so the packet keeps no link to the source buffer.
 */
package unnamed;

/**
 * A packet: its body, sent after a 2-byte big-endian length.
 */
public final class Packet {
	public final byte[] data;

	public Packet(byte[] data) {
		this.data = data;
	}

	public static Packet fromBytes(byte[] bytes, int off, int len) {
		byte[] data = new byte[len];
		System.arraycopy(bytes, off, data, 0, len);
		return new Packet(data);
	}

	public byte[] toBytes() {
		byte[] bytes = new byte[data.length + 2];
		bytes[0] = (byte) (data.length >> 8);
		bytes[1] = (byte) data.length;
		System.arraycopy(data, 0, bytes, 2, data.length);
		return bytes;
	}
}
