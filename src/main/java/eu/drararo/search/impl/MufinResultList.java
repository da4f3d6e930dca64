package eu.drararo.search.impl;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.search.QueryAnalyser;
import eu.drararo.search.ResultList;
import eu.drararo.search.ResultObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import messif.objects.AbstractObject;
import messif.objects.MeasuredAbstractObjectList.Pair;

/** 
 * An implementation of result list gotten from the Mufin network.
 */
public class MufinResultList implements ResultList {
    /** Feature groups used in the result list */
    protected final FeatureGroup[] featureGroups;
    /** Weights of each feature group */
    protected final float[] weights;
    /** Aggregation function */
    protected final QueryAnalyser.AggregateFunction aggregateFunction;
    /** List of results */
    protected final List<ResultObject> result;

    /**
     * Creates a new instance of MufinResultList and reorganizes the
     * results from messif.objects.MeasuredAbstractObjectList.Pair list
     * @param featureGroups list of feature groups
     * @param weights a list of weights for each feature group
     * @param aggregateFunction aggregation function (can be null)
     * @param resultIterator iterator of results
     */
    public MufinResultList(FeatureGroup[] featureGroups, float[] weights, QueryAnalyser.AggregateFunction aggregateFunction, Iterator<Pair<AbstractObject>> resultIterator) {
        // Store input parameters
        this.featureGroups = featureGroups;
        // The arrays are kept and returned by reference, not copied. Caller edits show in this
        // list.
        this.weights = weights;
        // May be null. The single-group constructor always passes null.
        this.aggregateFunction = aggregateFunction;
        
        // Compute max distance for result objects
        float maxDistance = 0;
        // The largest distance is the sum of the weights. For example, weights 0.5 and 1.5 give
        // 2.0. With no weights or a zero sum, every score divides by 0 in float arithmetic and no
        // exception is thrown.
        for (float weight : weights)
            maxDistance += weight;
        
        // Store result objects and their relative scores
        this.result = new ArrayList<ResultObject>();
        // The iterator is fully consumed here and result order follows it. The list never changes
        // afterwards.
        while (resultIterator.hasNext())
            result.add(new MufinResultObject(resultIterator.next(), maxDistance));
    }
    
    /**
     * Creates a new instance of MufinResultList for a single feature group
     * @param featureGroup the feature group
     * @param weight weight of the feature group
     * @param resultIterator iterator of results
     */
    public MufinResultList(FeatureGroup featureGroup, float weight, Iterator<Pair<AbstractObject>> resultIterator) {
        // One group means no aggregate function, and the maximum distance equals this weight.
        this(new FeatureGroup[]{ featureGroup }, new float[]{ weight }, null, resultIterator);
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
    @Override
    public FeatureGroup[] getFeatureGroups() {
        return featureGroups;
    }

    @Override
    public float[] getWeights() {
        return weights;
    }

    @Override
    public QueryAnalyser.AggregateFunction getAggregateFunction() {
        return aggregateFunction;
    }

    /**
     * Gets all objects contained in the result
     * @return a collection of ResultObjects
     */
    @Override
    public Collection<ResultObject> getAllResults() {
        // Read-only view of the internal list; callers cannot add or remove results.
        return Collections.unmodifiableCollection(result);
    }

    /** 
     * Returns the number of results held in this list.
     * @return an estimated number of found results
     */
    @Override
    public int getEstimatedNumResults() {
        // The exact count of stored results, since all were read in the constructor.
        return result.size();
    }

    @Override
    public String toString() {
        return result.toString();
    }
    
}
