/*
 * Makes a MESSIF NetworkNode usable as a PeerDescriptor, so MufinMessaging can cast a destination
 * descriptor and hand it straight to the message dispatcher.
 */
package eu.drararo.networking.impl;

import eu.drararo.networking.PeerDescriptor;

import java.net.InetAddress;
import java.net.UnknownHostException;

import messif.network.NetworkNode;

public class MufinPeerDescriptor extends NetworkNode implements PeerDescriptor {
	/** Class serial UID for serialization */
	static final long serialVersionUID = 1L;
	
    public MufinPeerDescriptor(InetAddress host, int port) {
    	super(host, port);
	}
    
    /**
     * Declares UnknownHostException, passed on from the NetworkNode constructor it calls.
     */
    public MufinPeerDescriptor(String host, int port) throws UnknownHostException {
    	super(host, port);
	}
	
    public MufinPeerDescriptor(NetworkNode source) {
    	super(source);
	}
}
