/*
 * Starts the application once, shows MainScreen and connects a SocketTransport to the "server"
 * setting, whose thread reports packets back through onPacketReceived. show is the one place the
 * display changes. It keeps the static current object and the last Screen, suspends the outgoing
 * Component and resumes the incoming one, which starts or ends its RedrawTasks on the shared
 * timer. FocusManager reads this state, and show needs startApp to have set display first.
 */
package jimm;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.ComboBox;
import unnamed.Component;
import unnamed.ConnectionException;
import unnamed.ConnectionListener;
import unnamed.MainScreen;
import unnamed.Options;
import unnamed.Packet;
import unnamed.Screen;
import unnamed.SocketTransport;

/**
 * The MIDlet that the host starts: shows the main screen, connects to the server named by the
 * setting "server" and shows each packet received in a box over what is shown.
 */
public class Jimm extends MIDlet implements ConnectionListener {
	private static final Timer timer = new Timer();

	private static Display display;

	private static Object current;

	private static Screen screen;

	private SocketTransport transport;

	protected void startApp() {
		// The host calls startApp again after a pause; the guard keeps that from building a second
		// screen and socket.
		if (display != null) {
			return;
		}
		display = Display.getDisplay(this);
		show(new MainScreen());
		transport = new SocketTransport(this);
		try {
			transport.socket = (SocketConnection) Connector.open(Options.getString("server"));
			transport.is = transport.socket.openInputStream();
			transport.os = transport.socket.openOutputStream();
			transport.thread = new Thread(transport);
			transport.thread.start();
		} catch (IOException e) {
			// No transport thread is started; the user sees "Connection error #118.0" until
			// dismissing it.
			ConnectionException.report(new ConnectionException(118, 0, true, true));
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		transport.close();
	}

	// Shows the text of each packet queued in a box over what is shown now.
	public void onPacketReceived() {
		// Drains the whole queue, so several packets reported together are all shown.
		for (Packet packet; (packet = transport.pollPacket()) != null;) {
			try {
				// The box's width is the screen's, which the host reads as the canvas size.
				int width = screen.getWidth();
				ComboBox box = new ComboBox(current, new String(packet.data, "UTF-8"), width, 2,
						width / 4);
				// An empty text leaves the box without a target, and it is not shown.
				if (box.getTarget() != null && box.openPopup(box)) {
					show(box);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Puts a Component, Screen, Popup or Alert on the display; the Component that leaves is
	 * suspended and the one that comes is resumed.
	 */
	public static void show(Object o) {
		// An Alert never becomes current: nothing is suspended, and the display returns to the
		// current object when the alert is dismissed.
		if (o instanceof Alert) {
			display.setCurrent((Alert) o, (Displayable) current);
			return;
		}
		if (current instanceof Component) {
			((Component) current).suspend();
		}
		// Showing the same Screen again skips onDetach and refresh.
		if (o instanceof Screen && o != screen) {
			if (screen != null) {
				screen.onDetach((Screen) o);
			}
			((Screen) o).refresh(screen);
			screen = (Screen) o;
		}
		current = o;
		((Component) o).resume();
		display.setCurrent((Displayable) o);
	}

	public static Timer getTimer() {
		return timer;
	}

	// The last Screen shown, also while a box or an alert is in front of it.
	public static Screen getCurrentScreen() {
		return screen;
	}

	public static Object getCurrent() {
		return current;
	}
}
