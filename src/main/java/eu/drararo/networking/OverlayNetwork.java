package eu.drararo.networking;

/** A collection of peers - an application instance providing one search and indexing interface. 
 *
 * An overlay may contain multiple peers - a peer is an application instance providing search interface. 
 * A single peer can also be part of multiple overlays. Overlays are composed of overlay networks, 
 * overlay query processors, and overlay indices.
 */
public interface OverlayNetwork { 

	/**
	 * Returns the local peer descriptor.
	 */
	public PeerDescriptor getPeerDescriptor(); 
	
	/** 
	 * Send a join request to the specified peer.
	 * @throws UnsupportedOperationException Will be thrown by peers that do not currently implement join operation.
	 */
	public boolean join(PeerDescriptor local, PeerDescriptor remote) throws UnsupportedOperationException;

	/**
	 * Leave the overlay.
	 * @throws UnsupportedOperationException Will be thrown by peers that do not currently implement leave operation.
	 */
	public boolean leave() throws UnsupportedOperationException;
	
	/**
	 * Returns the connection provider for the peer-to-peer network implementation.
	 */
	public Connection getConnection(); 
	
	/**
	 * Returns the event handler for the peer-to-peer network implementation.
	 */
	public EventHandler getEventHandler(); 

}
