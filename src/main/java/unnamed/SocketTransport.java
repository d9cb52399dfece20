/*
 * Runs a reader thread that pulls length-prefixed packets from a socket into a queue, while
 * callers write packets to the same socket. run reads a 2-byte header, decodes the body length
 * with ByteUtils.readLength, reads exactly that many bytes, counts traffic, appends the body to
 * inbox and calls onPacketReceived on the listener. Consumers then take bodies in arrival order
 * with pollPacket. socket, is and os are public and set by the caller before run starts, and close
 * nulls them, which ends the reader and makes later sends fail.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

import jimm.Jimm;

/**
 * SocketTransport - класс работы с TCP-сокетом.
 */
public final class SocketTransport implements Runnable {
    public volatile Thread thread;

    private Vector inbox; // incoming packets

    private ConnectionListener listener;

    public SocketConnection socket;

    public InputStream is;

    public OutputStream os;

    /**
     * Volatile so the reader thread sees a close() made on another thread; run also uses it to
     * tell a failure caused by closing from one on an open connection.
     */
    public volatile boolean closed;

    public SocketTransport(ConnectionListener listener) {
        this.listener = listener;
    }

    public final void run() {
        byte[] buf = new byte[2];
        int n = -1;
        boolean readFailed = false;

        // Created by the reader thread itself, so getPendingCount reports 0 until run has begun.
        inbox = new Vector();

        try {
            while (!closed) {
                int offset = 0;
                // wait until data is available instead of blocking in read
                if (Options.getInt(65) == 1) {
                    try {
                        // Polls every 250 ms; any exception, including an interrupt, just ends the
                        // wait and falls through to the read.
                        while (is != null && is.available() == 0) {
                            Thread.sleep(250);
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Repeats until the 2-byte header is full, since one read may return fewer bytes;
                // -1 means the stream ended.
                do {
                    try {
                        n = is.read(buf, offset, buf.length - offset);
                    } catch (Exception e) {
                        e.printStackTrace();
                        readFailed = true;
                        break;
                    }
                    if (n == -1) {
                        break;
                    }
                } while ((offset += n) < buf.length);

                // check if exiting
                if (n == -1 || readFailed) {
                    break;
                }

                // The header gives the body size, and the body is then read fully in the same way;
                // a failed or ended read of either part leaves the loop without queuing a partial
                // packet.
                int length = ByteUtils.readLength(buf, 0, false);
                byte[] content = new byte[length];
                offset = 0;
                do {
                    try {
                        n = is.read(content, offset, content.length - offset);
                    } catch (Exception e) {
                        e.printStackTrace();
                        readFailed = true;
                        break;
                    }
                    if (n == -1) {
                        break;
                    }
                } while ((offset += n) < content.length);

                // check if exiting
                if (n == -1 || readFailed) {
                    break;
                }

                // monitor traffic
                TrafficMonitor.addTraffic(offset + 53);
                if (Jimm.getCurrentScreen().isRedrawable()) {
                    Jimm.getCurrentScreen().redraw();
                } else {
                    TrafficMonitor.setActive(false);
                }

                // put command to recv queue
                synchronized (inbox) {
                    inbox.addElement(content);
                }

                // notify command received
                listener.onPacketReceived();
            }
            // A read that failed while the transport was open is reported too.
            if (readFailed && !closed) {
                ConnectionException.report(new ConnectionException(125, 3, true, true));
            }
        } catch (NullPointerException e) {
            // A connection error is reported only when close() was not the cause of the failure.
            e.printStackTrace();
            if (!closed) {
                ConnectionException.report(new ConnectionException(125, 3, true, true));
            }
        } catch (Exception e) {
            // Any other exception is only printed, and the thread ends without reporting.
            e.printStackTrace();
        }
    }

    /**
     * Each resource is closed in its own try so one failure still lets the rest close, and each
     * reference is nulled in finally so send sees a closed transport; synchronized so two calls
     * cannot interleave.
     */
    public final synchronized void close() {
        closed = true;
        try {
            is.close();
        } catch (Exception ignored) {
        } finally {
            is = null;
        }
        try {
            os.close();
        } catch (Exception ignored) {
        } finally {
            os = null;
        }
        try {
            socket.close();
        } catch (Exception ignored) {
        } finally {
            socket = null;
        }
        Thread.yield();
    }

    /**
     * Number of received packets not yet taken by pollPacket.
     */
    public final synchronized int getPendingCount() {
        if (inbox == null) {
            return 0;
        }

        return inbox.size();
    }

    // returns a packet from the recv queue
    public final Packet pollPacket() {
        byte[] bytes;
        synchronized (inbox) {
            if (inbox.size() == 0) {
                return null;
            }
            // Takes the oldest entry so packets leave in arrival order; parsing happens after the
            // lock is released.
            bytes = (byte[]) inbox.elementAt(0);
            inbox.removeElementAt(0);
        }
        return Packet.fromBytes(bytes, 0, bytes.length);
    }

    // writes a packet to the socket
    public final void send(Packet packet) throws ConnectionException {
        // After close() the stream is null, so sending fails with a ConnectionException.
        if (os == null) {
            throw new ConnectionException(128, 0, true, true);
        }
        // Locking on the stream keeps concurrent sends from interleaving their bytes.
        synchronized (os) {
            try {
                byte[] data = packet.toBytes();
                os.write(data);
                os.flush();

                // monitor traffic
                TrafficMonitor.addTraffic(data.length + 51);
                if (Jimm.getCurrentScreen().isRedrawable()) {
                    Jimm.getCurrentScreen().redraw();
                } else {
                    TrafficMonitor.setActive(false);
                }
            } catch (IOException e) {
                // A write failure closes the whole transport and fails the send.
                close();
                throw new ConnectionException(128, 1, true, true);
            }
        }
    }

    public final int getLocalPort() {
        try {
            return socket.getLocalPort();
        } catch (IOException e) {
            return 0;
        }
    }

    public final byte[] getLocalAddress() {
        try {
            return ByteUtils.toBytes(socket.getLocalAddress());
        } catch (IOException ioe) {
            return new byte[4];
        }
    }
}
