// Stand-in for the B4J jSerial library class anywheresoftware.b4j.serial.Serial: a serial port
// over jssc (SerialPort / SerialPortList) with polling input and plain output streams.
package anywheresoftware.b4j.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import anywheresoftware.b4a.objects.collections.List;
import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortList;

public class Serial {
	/** Poll period (ms) of the input stream while it waits for bytes. */
	public int ReadingThreadInterval = 10;
	private SerialPort port;
	private InputStream in;
	private OutputStream out;

	public void Initialize(String eventName) { }

	/** Names of the serial ports present (e.g. /dev/ttyUSB0, COM3). */
	public List ListPorts() {
		List l = new List();
		l.Initialize();
		for (String s : SerialPortList.getPortNames()) l.Add(s);
		return l;
	}

	public void Open(String portName) throws SerialPortException {
		if (port != null && port.isOpened()) Close();
		SerialPort p = new SerialPort(portName);
		p.openPort();
		port = p;
		in = new PortInput(p);
		out = new PortOutput(p);
	}

	/** baud, data bits, stop bits, parity as jssc constants (8, 1, 0 = 8N1). A port that cannot take
	 * the settings (e.g. a pseudo-terminal) stays open as it is. */
	public void SetParams(int baudRate, int dataBits, int stopBits, int parity) throws SerialPortException {
		if (!checkOpen().setParams(baudRate, dataBits, stopBits, parity))
			System.out.println("Serial: port " + port.getPortName() + " did not accept the parameters " + baudRate + "," + dataBits + "," + stopBits + "," + parity + "; keeping its current settings");
	}

	public InputStream GetInputStream() throws SerialPortException { checkOpen(); return in; }

	public OutputStream GetOutputStream() throws SerialPortException { checkOpen(); return out; }

	public void Close() throws SerialPortException {
		SerialPort p = port;
		port = null;
		if (p != null && p.isOpened()) p.closePort();
	}

	private SerialPort checkOpen() throws SerialPortException {
		if (port == null || !port.isOpened()) throw new SerialPortException(port != null ? port : new SerialPort("(none)"), "Serial", SerialPortException.TYPE_PORT_NOT_OPENED);
		return port;
	}

	/** Blocking input: polls the port every ReadingThreadInterval ms; -1 once the port is closed or lost. */
	private class PortInput extends InputStream {
		private final SerialPort p;
		PortInput(SerialPort p) { this.p = p; }

		@Override public int read() throws IOException {
			byte[] b = new byte[1];
			return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
		}

		@Override public int read(byte[] b, int off, int len) throws IOException {
			if (len == 0) return 0;
			while (true) {
				if (!p.isOpened()) return -1;
				try {
					int n = p.getInputBufferBytesCount();
					if (n > 0) {
						byte[] r = p.readBytes(Math.min(n, len));
						System.arraycopy(r, 0, b, off, r.length);
						return r.length;
					}
				} catch (SerialPortException e) {
					// closed, or the line is gone (a hung-up tty answers EIO): the stream ends
					return -1;
				}
				try {
					Thread.sleep(Math.max(1, ReadingThreadInterval));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new IOException("interrupted", e);
				}
			}
		}

		@Override public int available() throws IOException {
			try {
				return p.isOpened() ? Math.max(0, p.getInputBufferBytesCount()) : 0;
			} catch (SerialPortException e) {
				throw new IOException(e.getMessage(), e);
			}
		}

		@Override public void close() throws IOException { closePort(p); }
	}

	private static void closePort(SerialPort p) throws IOException {
		try {
			if (p.isOpened()) p.closePort();
		} catch (SerialPortException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	private static class PortOutput extends OutputStream {
		private final SerialPort p;
		PortOutput(SerialPort p) { this.p = p; }

		@Override public void write(int b) throws IOException { write(new byte[] {(byte) b}, 0, 1); }

		@Override public void write(byte[] b, int off, int len) throws IOException {
			try {
				byte[] c = off == 0 && len == b.length ? b : java.util.Arrays.copyOfRange(b, off, off + len);
				if (!p.writeBytes(c)) throw new IOException("Serial write failed on " + p.getPortName());
			} catch (SerialPortException e) {
				throw new IOException(e.getMessage(), e);
			}
		}

		@Override public void close() throws IOException { closePort(p); }
	}
}
