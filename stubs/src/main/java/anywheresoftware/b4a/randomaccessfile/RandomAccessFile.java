// Stand-in for the B4J RandomAccessFile library class anywheresoftware.b4a.randomaccessfile.RandomAccessFile:
// here only the in-memory mode (Initialize3) over a byte array, with absolute positions and chosen byte order.
package anywheresoftware.b4a.randomaccessfile;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RandomAccessFile {
	private ByteBuffer buf;

	/** Works directly on {@code buffer}: writes change the caller's array. */
	public void Initialize3(byte[] buffer, boolean littleEndian) {
		buf = ByteBuffer.wrap(buffer).order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
	}

	private int pos(long p, int len) {
		if (buf == null) throw new RuntimeException("RandomAccessFile should first be initialized.");
		return (int) p;
	}

	/**
	 * Unlike the real class, reads and writes advance no CurrentPosition.
	 */
	public short ReadShort(long p) { return buf.getShort(pos(p, 2)); }
	public int ReadInt(long p) { return buf.getInt(pos(p, 4)); }
	public int ReadUnsignedByte(long p) { return buf.get(pos(p, 1)) & 0xFF; }
	public void WriteByte(byte b, long p) { buf.put(pos(p, 1), b); }
	public void WriteShort(short s, long p) { buf.putShort(pos(p, 2), s); }

	public void Close() { }
}
