package eu.drararo.networking;

/** 
 * API for sending messages. 
 */
public interface Connection {

	/**
	 * Send a message from the source to the destination peer.
	 * 
	 * @param source Source peer 
	 * @param destination Destination peer
	 * @param message Message to be sent
	 * 
	 * @throws ClassCastException Will be thrown if wrong message type is passed.
	 */
	public boolean send(PeerDescriptor source, PeerDescriptor destination, Object message);
	
}
