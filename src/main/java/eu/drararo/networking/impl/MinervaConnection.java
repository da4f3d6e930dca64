/*
 * Adapts a MinConnection to the Connection interface, passing each send call with its peers and
 * message through unchanged and returning its result.
 */
package eu.drararo.networking.impl;

import eu.drararo.networking.Connection;
import eu.drararo.networking.PeerDescriptor;

import networking.minervapi.MinConnection;

public class MinervaConnection implements Connection {

	private MinConnection minervaConnection;
	
	public MinervaConnection(MinConnection minervaConnection) {
		this.minervaConnection = minervaConnection;
	}
	
	@Override
	public boolean send(PeerDescriptor source, PeerDescriptor destination, Object message) {
		return minervaConnection.send(source, destination, message);
	}

}
