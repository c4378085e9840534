// Stand-in for the B4J Network library class anywheresoftware.b4a.objects.SocketWrapper (a TCP socket),
// with its nested UDPSocket (+UDPPacket) and ServerSocketWrapper. Reader/accept threads raise their
// events on the JavaFX thread.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Here this only wraps a socket handed over by ServerSocketWrapper; the Network library class also
 * connects and exposes input and output streams.
 */
public class SocketWrapper extends AbsObjectWrapper<Socket> {

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** UDP socket: a reader thread raises <ev>_PacketArrived(UDPPacket) (sender null). */
	public static class UDPSocket extends AbsObjectWrapper<DatagramSocket> {
		private BA ba;
		private String ev;
		private ExecutorService sender;

		/** Takes over an already created DatagramSocket (called by the project through JavaObject). */
		public void init(BA ba, String eventName, int receiveBufferSize, DatagramSocket ds) throws SocketException {
			Close();
			this.ba = ba;
			this.ev = eventName.toLowerCase(BA.cul);
			ds.setBroadcast(true);
			setObject(ds);
			sender = Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "UDPSocket-" + ev + "-send");
				t.setDaemon(true);
				return t;
			});
			final int size = receiveBufferSize <= 0 ? 8192 : receiveBufferSize;
			final BA b = ba;
			final String e0 = ev;
			daemon(() -> {
				while (!ds.isClosed()) {
					DatagramPacket p = new DatagramPacket(new byte[size], size);
					try {
						ds.receive(p);
					} catch (IOException e) {
						if (!ds.isClosed()) System.err.println("UDPSocket " + e0 + ": " + e);
						break;
					}
					UDPPacket pk = new UDPPacket();
					pk.setObject(p);
					b.raiseEventFromDifferentThread(null, e0 + "_packetarrived", pk);
				}
			}, "UDPSocket-" + ev + "-receive");
		}

		/** Sends the packet asynchronously. */
		public void Send(UDPPacket packet) {
			final DatagramSocket ds = getObject();
			final DatagramPacket p = packet.getObject();
			sender.execute(() -> {
				try {
					ds.send(p);
				} catch (IOException e) {
					System.err.println("UDPSocket " + ev + ": send to " + p.getSocketAddress() + " failed: " + e);
				}
			});
		}

		public void Close() {
			DatagramSocket ds = getObjectOrNull();
			if (ds != null) ds.close();
			if (sender != null) sender.shutdown();
			sender = null;
		}

		/** A datagram: data, its length and the remote host/port. */
		public static class UDPPacket extends AbsObjectWrapper<DatagramPacket> {
			public void Initialize(byte[] data, String host, int port) throws UnknownHostException {
				setObject(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
			}

			/** The whole buffer; the data start at 0 and run for getLength bytes. */
			public byte[] getData() { return getObject().getData(); }
			public int getLength() { return getObject().getLength(); }
			public int getPort() { return getObject().getPort(); }
			/** The remote host as text. No reverse name lookup is made (it would go to a DNS server). */
			public String getHost() { return ((InetSocketAddress) getObject().getSocketAddress()).getHostString(); }
			public String getHostAddress() { return getObject().getAddress().getHostAddress(); }
		}
	}

	/** TCP listener: Listen accepts one connection on a thread, then raises <ev>_NewConnection(ok, socket). */
	public static class ServerSocketWrapper extends AbsObjectWrapper<ServerSocket> {
		private BA ba;
		private String ev;
		private volatile Thread acceptor;

		public void Initialize(BA ba, int port, String eventName) throws IOException {
			Close();
			this.ba = ba;
			this.ev = eventName.toLowerCase(BA.cul);
			setObject(new ServerSocket(port));
		}

		public void Listen() {
			final ServerSocket ss = getObject();
			if (acceptor != null && acceptor.isAlive()) return;
			acceptor = daemon(() -> {
				SocketWrapper sw = new SocketWrapper();
				try {
					sw.setObject(ss.accept());
					ba.raiseEventFromDifferentThread(this, ev + "_newconnection", true, sw);
				} catch (IOException e) {
					if (ss.isClosed()) return;
					BA.runOnFx(() -> {
						ba.setLastException(e);
						ba.raiseEvent(this, ev + "_newconnection", false, sw);
					});
				}
			}, "ServerSocket-" + ev + "-accept");
		}

		public void Close() throws IOException {
			ServerSocket ss = getObjectOrNull();
			if (ss != null) ss.close();
		}
	}
}
