// Stand-in for the B4J RandomAccessFile library class anywheresoftware.b4a.randomaccessfile.RandomAccessFile:
// here only the in-memory mode (Initialize3) over a byte array, with absolute positions and chosen byte order.
package anywheresoftware.b4a.randomaccessfile;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RandomAccessFile {
	private ByteBuffer buf;
	public long CurrentPosition;

	/** Works directly on {@code buffer}: writes change the caller's array. */
	public void Initialize3(byte[] buffer, boolean littleEndian) {
		buf = ByteBuffer.wrap(buffer).order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
		CurrentPosition = 0;
	}

	private int pos(long p, int len) {
		if (buf == null) throw new RuntimeException("RandomAccessFile should first be initialized.");
		CurrentPosition = p + len;
		return (int) p;
	}

	public short ReadShort(long p) { return buf.getShort(pos(p, 2)); }
	public int ReadInt(long p) { return buf.getInt(pos(p, 4)); }
	public long ReadLong(long p) { return buf.getLong(pos(p, 8)); }
	public float ReadFloat(long p) { return buf.getFloat(pos(p, 4)); }
	public double ReadDouble(long p) { return buf.getDouble(pos(p, 8)); }
	public byte ReadSignedByte(long p) { return buf.get(pos(p, 1)); }
	public int ReadUnsignedByte(long p) { return buf.get(pos(p, 1)) & 0xFF; }
	public void WriteByte(byte b, long p) { buf.put(pos(p, 1), b); }
	public void WriteShort(short s, long p) { buf.putShort(pos(p, 2), s); }
	public void WriteInt(int i, long p) { buf.putInt(pos(p, 4), i); }
	public void WriteLong(long l, long p) { buf.putLong(pos(p, 8), l); }
	public void WriteFloat(float f, long p) { buf.putFloat(pos(p, 4), f); }
	public void WriteDouble(double d, long p) { buf.putDouble(pos(p, 8), d); }

	public int ReadBytes(byte[] dest, int start, int length, long p) {
		int n = Math.min(length, buf.capacity() - (int) p);
		if (n <= 0) return 0;
		buf.get(pos(p, n), dest, start, n);
		return n;
	}

	public int WriteBytes(byte[] src, int start, int length, long p) {
		buf.put(pos(p, length), src, start, length);
		return length;
	}

	public long Size() { return buf.capacity(); }

	public void Close() { }
}
