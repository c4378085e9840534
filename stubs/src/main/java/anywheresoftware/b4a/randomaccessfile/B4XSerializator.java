// Stand-in for the B4J RandomAccessFile library class anywheresoftware.b4a.randomaccessfile.B4XSerializator:
// object <-> bytes, here with Java serialization (the project uses it only to deep-clone).
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import anywheresoftware.b4a.ObjectWrapper;

public class B4XSerializator {
	public byte[] ConvertObjectToBytes(Object o) throws IOException {
		if (o instanceof ObjectWrapper) o = ((ObjectWrapper<?>) o).getObject();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// Java serialization, unlike the real class's own cross-platform byte format.
		try (ObjectOutputStream out = new ObjectOutputStream(bo)) {
			out.writeObject(o);
		}
		return bo.toByteArray();
	}

	public Object ConvertBytesToObject(byte[] data) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
			return in.readObject();
		}
	}
}
