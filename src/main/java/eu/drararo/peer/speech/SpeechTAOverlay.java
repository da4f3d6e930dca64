/*
 * Overlay in which every method returns null except isSupported, which returns false for any
 * feature group. It holds no state and builds no index, query or processor, so callers must be
 * ready for null results.
 */
package eu.drararo.peer.speech;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.indexing.Index;
import eu.drararo.networking.OverlayNetwork;
import eu.drararo.peer.Overlay;
import eu.drararo.search.Query;
import eu.drararo.search.QueryProcessor;

public class SpeechTAOverlay implements Overlay {

	@Override
	public Query createQuery(String queryString) {
		return null;
	}

	@Override
	public Query createQuery(Query query) {
		return null;
	}

	@Override
	public FeatureGroup[] getFeatureGroups() {
		return null;
	}

	@Override
	public Index[] getIndices() {
		return null;
	}

	@Override
	public OverlayNetwork getOverlayNetwork() {
		return null;
	}

	@Override
	public QueryProcessor getQueryProcessor() {
		return null;
	}

	@Override
	public float[] getWeights() {
		return null;
	}

	@Override
	public boolean isSupported(FeatureGroup featureGroup) {
		return false;
	}
	
	
	
	

}
