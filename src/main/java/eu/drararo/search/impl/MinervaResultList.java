package eu.drararo.search.impl;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.search.QueryAnalyser;
import eu.drararo.search.ResultList;
import eu.drararo.search.ResultObject;

import java.io.Serializable;
import java.util.Collection;

import search.minervapi.MinResultList;

/**
 * This is a bridge between MINERVA search module and DRARARO Decision System.
 */
public class MinervaResultList implements ResultList, Serializable {
	/**
	 * Fixed serial version, so previously serialized lists still deserialize after recompiling.
	 * Serializing also writes the wrapped list field, which must itself be serializable at
	 * runtime.
	 */
	private static final long serialVersionUID = -4692004422896064152L;

	/** Wrapped MINERVA result list */
    private MinResultList minervaResultList;

	/**
	 * Creates a bridge that delegates all calls to the given MINERVA result list.
	 * @param minervaResultList minerva result list to be wrapped
	 */
	public MinervaResultList(MinResultList minervaResultList) {
		// Stored by reference with no null check. All accessors read live from this wrapped list.
		this.minervaResultList = minervaResultList;
	}
	

    /**
     * Returns an array of feature groups for which the result list was created.
     * If one feature group is returned, then this result list corresponds
     * to uncompound queries. Otherwise, this result list corresponds
     * compound queries containing the returned feature groups
     * in order they are returned.
     *
     * @return an array of feature groups for which the result list was created
     */
    public FeatureGroup[] getFeatureGroups() {
    	return this.minervaResultList.getFeatureGroups();
    }


    /**
     * Returns an array of weights used for the result list. The order of
     * the weights corresponds to order of feature groups returned by getFeatureGroups.
     *
     * @return an array of weights used on the result list
     */
    public float[] getWeights() {
    	// Index i of this array is the weight of feature group i from getFeatureGroups. Both
    	// arrays are returned as the wrapped list gives them.
    	return this.minervaResultList.getWeights();
    }


    /**
     * Returns aggregation function for this result list
     * @return aggregation function for this result list
     */
    public QueryAnalyser.AggregateFunction getAggregateFunction() {
    	return this.minervaResultList.getAggregateFunction();
    }


    /**
     * Gets all objects contained in the result
     * @return a collection of ResultObjects
     */
    public Collection<? extends ResultObject> getAllResults() {
    	// The collection comes straight from the wrapped list. Whether callers may modify it
    	// depends on that list.
    	return this.minervaResultList.getAllResults();
    }


    /**
     * Returns an estimated number of found results
     * @return an estimated number of found results
     */
    public int getEstimatedNumResults() {
    	// Passed through unchanged rather than computed from getAllResults.
    	return this.minervaResultList.getEstimatedNumResults();
    } 
}
