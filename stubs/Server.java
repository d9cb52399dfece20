// Stand-in for the program's server: listens on a loopback port (5190, or the first argument),
// takes one connection from the program at a time and sends each line typed on standard input
// to it as one packet (a 2-byte big-endian length, then the line in UTF-8).
// Run with: java stubs/Server.java [port]
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Server {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5190;
		ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		System.out.println("listening on " + server.getLocalSocketAddress());
		while (true) {
			try (Socket socket = server.accept()) {
				System.out.println("connected: type a line to send it");
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				for (String line; (line = in.readLine()) != null;) {
					byte[] body = line.getBytes("UTF-8");
					out.writeShort(body.length);
					out.write(body);
					out.flush();
				}
				return;
			} catch (java.io.IOException e) {
				System.out.println("connection lost: " + e.getMessage());
			}
		}
	}
}
