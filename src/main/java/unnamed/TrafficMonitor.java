/*
 * addTraffic is synchronized, so two threads adding at once cannot interleave the add; setActive
 * is not.
 */
package unnamed;

/**
 * Counts the bytes sent and received.
 */
public final class TrafficMonitor {
	public static int bytes;

	// Cleared when the traffic could not be redrawn on the screen shown.
	public static boolean active;

	public static synchronized void addTraffic(int count) {
		bytes += count;
		active = true;
	}

	public static void setActive(boolean value) {
		active = value;
	}
}
