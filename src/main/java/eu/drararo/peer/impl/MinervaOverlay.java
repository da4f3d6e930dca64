/*
 * Exposes a MinOverlay, built from a peer address and port, as an Overlay: every getter and both
 * query factories delegate to it, while feature support is decided here from the FeatureGroupNames
 * enumeration.
 */
package eu.drararo.peer.impl;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.indexing.Index;
import eu.drararo.networking.OverlayNetwork;
import eu.drararo.peer.Overlay;
import eu.drararo.search.Query;
import eu.drararo.search.QueryProcessor;

import peer.MinOverlay;

public class MinervaOverlay implements Overlay {

	private MinOverlay minervaOverlay;
	
	/**
	 * The MinOverlay is created here, so each MinervaOverlay owns its own instance.
	 */
	public MinervaOverlay(String peer1IP, int peer1Port) {
		minervaOverlay = new MinOverlay(peer1IP, peer1Port);
	}
	
	@Override
	public OverlayNetwork getOverlayNetwork() {
		return minervaOverlay.getOverlayNetwork();
	}

	@Override
	public FeatureGroup[] getFeatureGroups() {
		return minervaOverlay.getFeatureGroups();
	}

	@Override
	public float[] getWeights() {
		return minervaOverlay.getWeights();
	}

	@Override
	public QueryProcessor getQueryProcessor() {
		return minervaOverlay.getQueryProcessor();
	}

	@Override
	public Index[] getIndices() {
		return minervaOverlay.getIndices();
	}

	@Override
	public Query createQuery(String query) {
		return minervaOverlay.createQuery(query);
	}

	@Override
	public Query createQuery(Query query) {
		return minervaOverlay.createQuery(query);
	}

	/**
	 * Returns false only when the feature's name equals the name of some FeatureGroupNames
	 * constant other than text; a group named text, or one whose name matches no constant, gives
	 * true.
	 */
	@Override
	public boolean isSupported(FeatureGroup feature) {
		// Of the named feature groups, only the text group is supported
		for (FeatureGroup.FeatureGroupNames fgn : FeatureGroup.FeatureGroupNames.values()) {
			if (fgn != FeatureGroup.FeatureGroupNames.text && feature.getName().equals(fgn.name()))
				return false;
		}
		
		return true;
	}

}
