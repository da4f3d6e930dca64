/*
 * Wraps a MinPeerDescriptor as a PeerDescriptor; the wrapper only holds the given descriptor and
 * exposes nothing from it.
 */
package eu.drararo.networking.impl;

import eu.drararo.networking.PeerDescriptor;

import networking.minervapi.MinPeerDescriptor;

public class MinervaPeerDescriptor implements PeerDescriptor {

	@SuppressWarnings("unused")
	private MinPeerDescriptor minervaPeerDescriptor;
	
	public MinervaPeerDescriptor(MinPeerDescriptor minervaPeerDescriptor) {
		this.minervaPeerDescriptor = minervaPeerDescriptor;
	}
}
