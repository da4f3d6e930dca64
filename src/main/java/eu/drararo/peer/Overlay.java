package eu.drararo.peer;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.indexing.Index;
import eu.drararo.networking.OverlayNetwork;
import eu.drararo.search.Query;
import eu.drararo.search.QueryProcessor;

/** 
 * An overlay of peers - unit of data description, indexing, and searching. 
 *
 * An overlay may contain multiple peers - a peer is an application instance providing search interface. 
 * A single peer can also be part of multiple overlays. Overlays are composed of overlay networks, 
 * overlay query processors, and overlay indices.
 */
public interface Overlay {

	/** 
	 * Returns an object representing an overlay network. 
	 * 
	 * Overlay network provides overlay peer descriptor, ability to join and connect to the overlay
	 * and connection to a messaging services (message dispatching and receiving).
	 */
	public OverlayNetwork getOverlayNetwork(); 

	/** 
	 * Returns the feature groups of the overlay.
	 * 
	 * A single overlay must be limited to a single type of feature group, e.g. visual, textual, 
	 * descriptor, possibly with subtypes (types of visual or textual descriptor) handled as indexable dimensions.
	 */
	public FeatureGroup[] getFeatureGroups();
	
	/**
	 * Weights of individual feature groups for aggregated distance.
	 */
	public float[] getWeights();
		
	
	/** 
	 * Returns query processor handling queries on that overlay.
	 *
	 * Query processor may handle different types of queries (e.g. range and top-k) - 
	 * overlay provides unified querying interface. Query processor may also handle querying of multiple indices.
	 * If a single query cannot be supported by an overlay, it must be split into multiple queries.
	 */
	public QueryProcessor getQueryProcessor(); 

	/**
	 * Returns indexing implemented by this overlay
	 */	
	public Index[] getIndices();

	/** 
	 * Returns query factory handling queries on this overlay.
	 * 
	 * The query factory method is useful due to the fact that searching queries are designed to be send through 
	 * transport protocol. Query data format may be specific for different overlays - this method allows to instantiate
	 * on queries. Note that overlay is in most cases only connected to a single type of feature group 
	 * (and the respective query data format).
	 */
	public Query createQuery(String query);
	
	/**
	 * Method that allow conversion of another query into the currently used query algorithm.
	 * @param query query to be converted
	 * @return converted query
	 */
	public Query createQuery(Query query);
	
	/**
	 * Checks whether specified type of feature is supported by this overlay.
	 * 
	 * If the indexing type does not support some particular feature, the query processor should never receive such a query.
	 */
	public boolean isSupported(FeatureGroup feature);
		
}
