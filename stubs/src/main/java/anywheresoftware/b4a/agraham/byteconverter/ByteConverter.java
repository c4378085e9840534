// Stand-in for agraham's ByteConverter library class anywheresoftware.b4a.agraham.byteconverter.ByteConverter:
// primitive arrays <-> bytes (big-endian unless LittleEndian), hex and string helpers.
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteConverter {
	public boolean LittleEndian = false;

	private ByteBuffer wrap(byte[] b) { return ByteBuffer.wrap(b).order(LittleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN); }
	private ByteBuffer alloc(int n) { return wrap(new byte[n]); }

	public void ArrayCopy(Object src, int srcOffset, Object dest, int destOffset, int count) {
		System.arraycopy(src, srcOffset, dest, destOffset, count);
	}

	public short[] ShortsFromBytes(byte[] b) { short[] r = new short[b.length / 2]; wrap(b).asShortBuffer().get(r); return r; }
	public int[] IntsFromBytes(byte[] b) { int[] r = new int[b.length / 4]; wrap(b).asIntBuffer().get(r); return r; }
	public long[] LongsFromBytes(byte[] b) { long[] r = new long[b.length / 8]; wrap(b).asLongBuffer().get(r); return r; }
	public float[] FloatsFromBytes(byte[] b) { float[] r = new float[b.length / 4]; wrap(b).asFloatBuffer().get(r); return r; }
	public double[] DoublesFromBytes(byte[] b) { double[] r = new double[b.length / 8]; wrap(b).asDoubleBuffer().get(r); return r; }

	public byte[] ShortsToBytes(short[] v) { ByteBuffer b = alloc(v.length * 2); b.asShortBuffer().put(v); return b.array(); }
	public byte[] IntsToBytes(int[] v) { ByteBuffer b = alloc(v.length * 4); b.asIntBuffer().put(v); return b.array(); }
	public byte[] LongsToBytes(long[] v) { ByteBuffer b = alloc(v.length * 8); b.asLongBuffer().put(v); return b.array(); }
	public byte[] FloatsToBytes(float[] v) { ByteBuffer b = alloc(v.length * 4); b.asFloatBuffer().put(v); return b.array(); }
	public byte[] DoublesToBytes(double[] v) { ByteBuffer b = alloc(v.length * 8); b.asDoubleBuffer().put(v); return b.array(); }

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public String HexFromBytes(byte[] b) {
		char[] c = new char[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			c[2 * i] = HEX[(b[i] >> 4) & 0xF];
			c[2 * i + 1] = HEX[b[i] & 0xF];
		}
		return new String(c);
	}

	public byte[] HexToBytes(String s) {
		s = s.trim();
		byte[] r = new byte[s.length() / 2];
		for (int i = 0; i < r.length; i++) r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return r;
	}

	public String StringFromBytes(byte[] b, String encoding) throws UnsupportedEncodingException { return new String(b, encoding); }
	public byte[] StringToBytes(String s, String encoding) throws UnsupportedEncodingException { return s.getBytes(encoding); }
	public char[] ToChars(String s) { return s.toCharArray(); }
}
