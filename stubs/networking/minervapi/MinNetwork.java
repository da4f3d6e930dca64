// Stand-in for the Minerva client API's network: the client's view of the one Minerva peer it
// talks to.
package networking.minervapi;

import eu.drararo.networking.Connection;
import eu.drararo.networking.EventHandler;
import eu.drararo.networking.PeerDescriptor;
import eu.drararo.networking.impl.MinervaConnection;
import eu.drararo.networking.impl.MinervaPeerDescriptor;

/**
 * Describes the peer at host:port and connects to it. The client neither joins nor leaves the
 * peer's network, and receives no events.
 */
public class MinNetwork {

	private final PeerDescriptor peerDescriptor;
	private final Connection connection;

	public MinNetwork(String host, int port) {
		peerDescriptor = new MinervaPeerDescriptor(new MinPeerDescriptor(host, port));
		connection = new MinervaConnection(new MinConnection(host, port));
	}

	public PeerDescriptor getPeerDescriptor() {
		return peerDescriptor;
	}

	public boolean join(PeerDescriptor local, PeerDescriptor remote) {
		throw new UnsupportedOperationException("The Minerva client does not join the peer's network");
	}

	public boolean leave() {
		throw new UnsupportedOperationException("The Minerva client does not leave the peer's network");
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * Returns null: the client receives no events.
	 */
	public EventHandler getEventHandler() {
		return null;
	}
}
