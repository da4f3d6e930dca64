package eu.drararo.peer;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.search.QueryAnalyser;

/** 
 * Collection of indexers and query processing connected to a single operating system instance(Note that multiple peers can share the same machine).
 *
 * A peer should be an implementation of the indexer and query processor (hosting instance should be a single
 * operating system process), since additional processes would add complications with inter-process
 * communication. Peer may be physically distributed - multiple machines forming a single conceptual (logical) peer.
 */
public interface Peer {

	/**
	 * Returns the array of overlays this peer consists of.
	 */
	public Overlay[] getAllOverlays();
	
	/** 
	 * Returns all overlays this peer participates in (i.e. that support the given feature).
	 */
	public Overlay[] getOverlays(FeatureGroup featureGroup);

	/** 
	 * Returns the interface for the query analyser
	 */
	public QueryAnalyser getQueryAnalyser();

}
