// Stand-in for MESSIF's NetworkNode: the address of a node, a host and a port.
package messif.network;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A node of the network, known by host and port; nodes with the same host and port are equal.
 */
public class NetworkNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private final InetAddress host;

	private final int port;

	public NetworkNode(InetAddress host, int port) {
		this.host = host;
		this.port = port;
	}

	public NetworkNode(String host, int port) throws UnknownHostException {
		this(InetAddress.getByName(host), port);
	}

	/**
	 * Copies the host and port of node.
	 */
	public NetworkNode(NetworkNode node) {
		this(node.host, node.port);
	}

	public InetAddress getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof NetworkNode && host.equals(((NetworkNode) object).host) && port == ((NetworkNode) object).port;
	}

	@Override
	public int hashCode() {
		return host.hashCode() * 31 + port;
	}

	@Override
	public String toString() {
		return host.getHostAddress() + ":" + port;
	}
}
