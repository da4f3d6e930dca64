// Stand-in for the Minerva client API's result list: a plain holder of the results of one query
// and what they were scored on.
package search.minervapi;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.search.QueryAnalyser;
import eu.drararo.search.ResultObject;

import java.util.Collection;

/**
 * Results in the peer's order, with the feature groups, weights and aggregate function they were
 * scored with and the number of documents that matched in all.
 */
public class MinResultList {

	private final FeatureGroup[] featureGroups;
	private final float[] weights;
	private final QueryAnalyser.AggregateFunction aggregateFunction;
	private final Collection<? extends ResultObject> results;
	private final int estimatedNumResults;

	public MinResultList(FeatureGroup[] featureGroups, float[] weights,
			QueryAnalyser.AggregateFunction aggregateFunction,
			Collection<? extends ResultObject> results, int estimatedNumResults) {
		this.featureGroups = featureGroups;
		this.weights = weights;
		this.aggregateFunction = aggregateFunction;
		this.results = results;
		this.estimatedNumResults = estimatedNumResults;
	}

	public FeatureGroup[] getFeatureGroups() {
		return featureGroups;
	}

	public float[] getWeights() {
		return weights;
	}

	public QueryAnalyser.AggregateFunction getAggregateFunction() {
		return aggregateFunction;
	}

	public Collection<? extends ResultObject> getAllResults() {
		return results;
	}

	public int getEstimatedNumResults() {
		return estimatedNumResults;
	}
}
