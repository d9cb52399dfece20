/*
 * Builds a real loopback socket pair for each test and checks how SocketTransport frames, reads
 * and fails. Each frame is a 2-byte big-endian length followed by that many bytes. connect fills
 * in the transport's socket, stream and thread fields by hand and starts its reader thread. The
 * peer side writes raw bytes and reads frames back. received counts the callbacks the reader
 * makes. Host.start runs first because the transport reports some failures as alerts on the host
 * display.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Alert;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import jimm.Jimm;

public class SocketTransportTest {
	private ServerSocket listener;

	private Socket peer;

	private SocketTransport transport;

	private int received;

	@BeforeClass
	public static void start() throws Exception {
		Host.start();
	}

	@Before
	public void connect() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// Port 0 lets the system pick a free port, so this listener never clashes with the fixed
		// port Host listens on.
		listener = new ServerSocket(0, 1, loopback);
		transport = new SocketTransport(() -> received++);
		transport.socket = (SocketConnection) Connector.open("socket://"
				+ loopback.getHostAddress() + ":" + listener.getLocalPort());
		transport.is = transport.socket.openInputStream();
		transport.os = transport.socket.openOutputStream();
		// Connector.open returns before accept, because the backlog of 1 holds the pending
		// connection.
		peer = listener.accept();
		// The reader thread starts last, only after the socket and both streams are set.
		transport.thread = new Thread(transport);
		transport.thread.start();
	}

	@After
	public void close() throws Exception {
		// Restores option "65", which one test sets to "1", so the next test starts from "0".
		Options.values.put("65", "0");
		transport.close();
		peer.close();
		listener.close();
	}

	private void write(int... bytes) throws Exception {
		OutputStream out = peer.getOutputStream();
		for (int b : bytes) {
			out.write(b);
		}
		out.flush();
	}

	@Test
	public void packetsGoBothWaysInLengthFrames() throws Exception {
		// Two frames: length 2 with "hi", then length 1 with "!". Each queued packet triggers one
		// callback, so received reaches 2.
		write(0, 2, 'h', 'i', 0, 1, '!');
		Host.await(() -> transport.getPendingCount() == 2);
		assertEquals(2, received);
		assertArrayEquals("hi".getBytes(), transport.pollPacket().data);
		assertArrayEquals("!".getBytes(), transport.pollPacket().data);
		assertNull(transport.pollPacket());

		transport.send(new Packet("abc".getBytes()));
		byte[] frame = new byte[5];
		new DataInputStream(peer.getInputStream()).readFully(frame);
		assertArrayEquals(new byte[] { 0, 3, 'a', 'b', 'c' }, frame);
		// The transport's local end is the peer's remote end, so the ports and addresses must
		// match.
		assertEquals(peer.getPort(), transport.getLocalPort());
		assertArrayEquals(peer.getInetAddress().getAddress(), transport.getLocalAddress());
	}

	@Test
	public void emptyPacketsAndPacketsInPiecesArrive() throws Exception {
		Options.values.put("65", "1");
		// 0,0 is an empty packet. The next 0 and the following 2 form the second frame's length,
		// and its body "ab" comes in two writes. The sleeps make each piece arrive on its own, so
		// the reader has to join partial reads.
		write(0, 0, 0);
		Thread.sleep(300);
		write(2, 'a');
		Thread.sleep(300);
		write('b');
		Host.await(() -> transport.getPendingCount() == 2);
		assertEquals(0, transport.pollPacket().data.length);
		assertArrayEquals("ab".getBytes(), transport.pollPacket().data);
	}

	@Test(expected = ConnectionException.class)
	public void closeStopsTheReaderQuietlyAndSendsFail() throws Exception {
		// Re-showing the current screen and waiting for it means that any Alert seen later was
		// caused by this test.
		Jimm.show(Jimm.getCurrentScreen());
		Host.await(() -> Host.shown() == Jimm.getCurrentScreen());
		transport.close();
		transport.thread.join(5000);
		assertTrue(!transport.thread.isAlive() && !(Host.shown() instanceof Alert));
		// The expected ConnectionException comes from sending after close.
		transport.send(new Packet(new byte[0]));
	}

	@Test(expected = ConnectionException.class)
	public void aClosedConnectionEndsTheReaderAndAResetIsReportedAndFailsSends() throws Exception {
		Jimm.show(Jimm.getCurrentScreen());
		Host.await(() -> Host.shown() == Jimm.getCurrentScreen());
		// A plain close ends the stream normally, and the reader must stop without showing an
		// alert.
		peer.close();
		transport.thread.join(5000);
		assertTrue(!transport.thread.isAlive() && !(Host.shown() instanceof Alert));

		// Calls close and then connect to get a fresh pair within the same test.
		close();
		connect();
		// A linger time of 0 makes close reset the connection instead of ending it. The reader
		// reports that as an alert, and the next send fails.
		peer.setSoLinger(true, 0);
		peer.close();
		Host.await(() -> Host.shown() instanceof Alert);
		transport.send(new Packet(new byte[1]));
	}
}
