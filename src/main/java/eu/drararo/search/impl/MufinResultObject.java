package eu.drararo.search.impl;

import eu.drararo.indexing.TargetObject;
import eu.drararo.indexing.impl.MufinTargetObject;
import eu.drararo.search.ResultObject;

import messif.objects.AbstractObject;
import messif.objects.MeasuredAbstractObjectList.Pair;

/**
 * Implementation of a result gotten from Mufin network.
 */
public class MufinResultObject implements ResultObject {
    
    /** Mufin object found on a Mufin server */
    protected final TargetObject object;
    /** Score relative to the maximal distance */
    protected final float score;
    
    /**
     * Creates a new instance of MufinResultObject and stores the result pair 
     * @param pair found object with its distance
     * @param maxDistance maximal possible distance used to compute the relative score
     */
    public MufinResultObject(Pair<AbstractObject> pair, float maxDistance) {
        // The found object is wrapped once here. The distance is not kept apart from the score.
        this.object = new MufinTargetObject(pair.getObject());
        // Higher means closer. For example, with a maximum of 2.0, distance 0.5 gives 0.75,
        // distance 0 gives 1.0 and distance 2.0 gives 0. Distances beyond the maximum give
        // negative scores.
        this.score = (maxDistance - pair.getDistance()) / maxDistance;
    }

    /**
     * Returns a target object represented by this result object.
     *
     * @return a target object represented by this result object returned by this query
     */
    @Override
    public TargetObject getTargetObject() {
        return object;
    }

    /**
     * Returns an aggregated numeric score of this result object used for ranking
     * @return an aggregated numeric score of this result object
     */
    @Override
    public float getAggregatedScore() {
        return score;
    }

    /**
     * Individual scores are not kept for Mufin results.
     *
     * @return always null
     */
    @Override
    public float[] getScores() {
        // Returns null rather than an empty array, so callers must check before indexing.
        return null;
    }
    
    @Override
    public String toString() {
        // Formats as score, colon, object, e.g. "0.75: " followed by the object's text.
        return new StringBuilder(Float.toString(score)).append(": ").append(object.toString()).toString();
    }
    
}
