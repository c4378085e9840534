// Stand-in for the B4J RandomAccessFile library class anywheresoftware.b4a.randomaccessfile.AsyncStreams
// (non-prefix mode): a reader thread raises <ev>_NewData(byte[]) / <ev>_Error / <ev>_Terminated on the
// JavaFX thread; writes are queued to a writer thread.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
	private static final byte[] CLOSE_MARK = new byte[0];
	private BA ba;
	private String ev;
	private InputStream in;
	private OutputStream out;
	private LinkedBlockingQueue<byte[]> queue;
	private volatile boolean closing;
	private boolean initialized;

	public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
		this.ba = ba;
		this.ev = eventName.toLowerCase(BA.cul);
		this.in = in;
		this.out = out;
		this.closing = false;
		this.queue = new LinkedBlockingQueue<>();
		this.initialized = true;
		if (in != null) start(this::readLoop, "reader");
		if (out != null) start(this::writeLoop, "writer");
	}

	private void start(Runnable r, String what) {
		Thread t = new Thread(r, "AsyncStreams-" + ev + "-" + what);
		t.setDaemon(true);
		t.start();
	}

	private void readLoop() {
		byte[] buf = new byte[8192];
		InputStream is = in;
		try {
			while (true) {
				int n = is.read(buf);
				if (n < 0) break;
				if (n > 0) ba.raiseEventFromDifferentThread(this, ev + "_newdata", (Object) Arrays.copyOf(buf, n));
			}
			if (!closing) {
				closeStreams();
				ba.raiseEventFromDifferentThread(this, ev + "_terminated");
			}
		} catch (Exception e) {
			failed(e);
		}
	}

	private void writeLoop() {
		LinkedBlockingQueue<byte[]> q = queue;
		OutputStream os = out;
		try {
			while (true) {
				byte[] b = q.take();
				if (b == CLOSE_MARK) {
					closeStreams();
					return;
				}
				os.write(b);
				os.flush();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			failed(e);
		}
	}

	private void failed(Exception e) {
		if (closing) return;
		closeStreams();
		BA.runOnFx(() -> {
			ba.setLastException(e);
			ba.raiseEvent(this, ev + "_error");
		});
	}

	private synchronized void closeStreams() {
		closing = true;
		initialized = false;
		try { if (in != null) in.close(); } catch (IOException ignored) { }
		try { if (out != null) out.close(); } catch (IOException ignored) { }
	}

	/** Queues the bytes for the writer thread. */
	public boolean Write(byte[] data) {
		return Write2(data, 0, data.length);
	}

	/**
	 * This stub's queue has no bound, so Write and Write2 return true whenever they don't throw.
	 * The library's Write returns false when its queue is full.
	 */
	public boolean Write2(byte[] data, int start, int length) {
		if (!initialized || out == null) throw new RuntimeException("AsyncStreams is not initialized or already closed.");
		queue.add(Arrays.copyOfRange(data, start, start + length));
		return true;
	}

	/** Closes the streams once the queued data was written. No further events are raised. */
	public boolean SendAllAndClose() {
		if (!initialized) return false;
		closing = true;
		initialized = false;
		if (out == null) closeStreams();
		else queue.add(CLOSE_MARK);
		return true;
	}

	/** True between Initialize and the stream being closed. */
	public boolean IsInitialized() { return initialized; }
}
