/*
 * Jimm implements this and passes itself to SocketTransport's constructor.
 */
package unnamed;

/**
 * Told of each packet that a SocketTransport queues.
 */
public interface ConnectionListener {
	void onPacketReceived();
}
