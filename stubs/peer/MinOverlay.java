// Stand-in for the Minerva client API's overlay: a client of one Minerva peer, here the stand-in
// peer.MinPeer, giving its query processor, queries and network through the project's Minerva*
// adapters.
package peer;

import contentmanagement.minervapi.MinFeatureGroup;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.contentmanagement.impl.MinervaFeatureGroup;
import eu.drararo.indexing.Index;
import eu.drararo.networking.OverlayNetwork;
import eu.drararo.networking.impl.MinervaOverlayNetwork;
import eu.drararo.search.Query;
import eu.drararo.search.QueryProcessor;
import eu.drararo.search.impl.MinervaQuery;
import eu.drararo.search.impl.MinervaQueryProcessor;

import networking.minervapi.MinNetwork;
import search.minervapi.MinQuery;
import search.minervapi.MinQueryProcessor;

/**
 * The text overlay served by the Minerva peer at host:port: one feature group, text, with weight
 * 1. Its indices are not reachable from the client.
 */
public class MinOverlay {

	private final FeatureGroup[] featureGroups = {
			new MinervaFeatureGroup(new MinFeatureGroup(FeatureGroup.FeatureGroupNames.text.name())) };
	private final float[] weights = { 1 };
	private final QueryProcessor queryProcessor;
	private final OverlayNetwork overlayNetwork;

	public MinOverlay(String host, int port) {
		MinQueryProcessor processor = new MinQueryProcessor(featureGroups, weights);
		processor.remoteConnection(host, port);
		queryProcessor = new MinervaQueryProcessor(processor);
		overlayNetwork = new MinervaOverlayNetwork(new MinNetwork(host, port));
	}

	public OverlayNetwork getOverlayNetwork() {
		return overlayNetwork;
	}

	public FeatureGroup[] getFeatureGroups() {
		return featureGroups;
	}

	public float[] getWeights() {
		return weights;
	}

	public QueryProcessor getQueryProcessor() {
		return queryProcessor;
	}

	public Index[] getIndices() {
		throw new UnsupportedOperationException("The Minerva peer's indices are not reachable from its client");
	}

	public Query createQuery(String query) {
		return new MinervaQuery(new MinQuery(query));
	}

	/**
	 * Copies the other query's string and settings.
	 */
	public Query createQuery(Query query) {
		return new MinervaQuery(new MinQuery(query));
	}
}
