/*
 * Starts the emulator host at most once per test run and keeps the program's connection in the
 * shared static server. The port is taken from the "server" option. A loopback listener is opened
 * before the program is launched. start waits for the program to connect, then waits until it
 * shows its first screen. send and shown need start to have finished first, and await is the
 * polling helper every test uses.
 */
package unnamed;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import jimm.Jimm;

/**
 * Starts the program once in MicroEmulator's Headless host, with a loopback server listening
 * where the settings point.
 */
final class Host {
	static Socket server;

	static synchronized void start() throws Exception {
		// Each test class calls start from @BeforeClass, so later calls return here without
		// launching a second host.
		if (server != null) {
			return;
		}
		String address = Options.getString("server");
		// Takes everything after the last colon, so "localhost:5190" gives 5190.
		int port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
		try (ServerSocket listener = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
			Headless.main(new String[] { "--appclassloader", "system", "jimm.Jimm" });
			// If no connection arrives within 10 s, accept throws and server stays null. Closing
			// the listener afterwards leaves the accepted socket open.
			listener.setSoTimeout(10000);
			server = listener.accept();
		}
		await(() -> Jimm.getCurrentScreen() != null);
	}

	// Sends one packet from the server to the program.
	static void send(String text) throws Exception {
		OutputStream out = server.getOutputStream();
		out.write(new Packet(text.getBytes("UTF-8")).toBytes());
		out.flush();
	}

	// What the host's display shows, alerts included.
	static Displayable shown() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 100 times, 50 ms apart, so it gives up after about 5 s.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
