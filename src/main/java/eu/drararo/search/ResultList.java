/*
 * A search result set: its feature groups, weights, aggregate function, result objects, and an
 * estimated total number of results.
 */
package eu.drararo.search;

import eu.drararo.contentmanagement.FeatureGroup;

import java.util.Collection;

public interface ResultList {

	public FeatureGroup[] getFeatureGroups();

	public float[] getWeights();

	public QueryAnalyser.AggregateFunction getAggregateFunction();

	public Collection<? extends ResultObject> getAllResults();

	public int getEstimatedNumResults();	
}
