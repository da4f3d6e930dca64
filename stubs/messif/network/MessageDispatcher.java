// Stand-in for MESSIF's MessageDispatcher: sends messages to network nodes.
package messif.network;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * Sends each message over a new TCP connection to the node's host and port, as one serialized
 * object (Java object serialization), then closes the connection.
 */
public class MessageDispatcher {

	public void sendMessage(Message message, NetworkNode node) throws IOException {
		Socket socket = new Socket(node.getHost(), node.getPort());
		try {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(message);
			out.flush();
		} finally {
			socket.close();
		}
	}
}
