/*
 * Adapts a MinNetwork to OverlayNetwork by forwarding each method, with the same arguments, to the
 * wrapped network and returning its answer.
 */
package eu.drararo.networking.impl;

import eu.drararo.networking.Connection;
import eu.drararo.networking.EventHandler;
import eu.drararo.networking.OverlayNetwork;
import eu.drararo.networking.PeerDescriptor;

import networking.minervapi.MinNetwork;

public class MinervaOverlayNetwork implements OverlayNetwork {

	private MinNetwork minervaNetwork;
	
	public MinervaOverlayNetwork(MinNetwork minervaNetwork) {
		this.minervaNetwork = minervaNetwork;
	}
	
	@Override
	public PeerDescriptor getPeerDescriptor() {
		return minervaNetwork.getPeerDescriptor();
	}

	/**
	 * Any unchecked exception the wrapped join throws, such as an unsupported operation, reaches
	 * the caller unchanged.
	 */
	@Override
	public boolean join(PeerDescriptor local, PeerDescriptor remote) {
		return minervaNetwork.join(local, remote);
	}

	@Override
	public boolean leave() {
		return minervaNetwork.leave();
	}

	@Override
	public Connection getConnection() {
		return minervaNetwork.getConnection();
	}

	@Override
	public EventHandler getEventHandler() {
		return minervaNetwork.getEventHandler();
	}

}
