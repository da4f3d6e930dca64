// Stand-in for the Minerva client API's connection: it talks to the stand-in Minerva peer
// (peer.MinPeer) over a socket, one request line per connection.
package networking.minervapi;

import eu.drararo.networking.PeerDescriptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection to the Minerva peer at host:port. Each request opens a socket, writes one line of
 * tab-separated fields, and reads the peer's reply lines until the peer closes.
 */
public class MinConnection {

	private final String host;
	private final int port;

	public MinConnection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Hands the message (as text) to the peer. Returns true if the peer took it, false if it
	 * refused it or could not be reached. Source and destination are not sent: the connection
	 * reaches only its own peer.
	 */
	public boolean send(PeerDescriptor source, PeerDescriptor destination, Object message) {
		try {
			return ask("SEND", String.valueOf(message)).contains("TAKEN");
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sends one request and returns the reply lines. The request is one line, so white space
	 * inside a field is sent as single spaces.
	 */
	public List<String> ask(String... fields) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0)
				line.append('\t');
			line.append(fields[i].replaceAll("\\s+", " "));
		}
		Socket socket = new Socket(host, port);
		try {
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			out.write(line.append('\n').toString());
			out.flush();
			socket.shutdownOutput();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			List<String> reply = new ArrayList<String>();
			for (String s = in.readLine(); s != null; s = in.readLine())
				reply.add(s);
			return reply;
		} finally {
			socket.close();
		}
	}
}
