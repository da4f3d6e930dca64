// Stand-in for the Minerva client API's peer descriptor: the address of a Minerva peer.
package networking.minervapi;

/**
 * Names a Minerva peer by host and port; nothing reads it back.
 */
public class MinPeerDescriptor {

	@SuppressWarnings("unused")
	private final String host;
	@SuppressWarnings("unused")
	private final int port;

	public MinPeerDescriptor(String host, int port) {
		this.host = host;
		this.port = port;
	}
}
