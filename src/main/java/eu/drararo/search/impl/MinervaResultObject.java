package eu.drararo.search.impl;

import eu.drararo.indexing.TargetObject;
import eu.drararo.search.ResultObject;

import java.io.Serializable;

import search.minervapi.MinResultObject;

/**
 * This is a bridge between MINERVA search module and DRARARO Decision System.
 */
public class MinervaResultObject implements ResultObject, Serializable {

	/** Wrapped MINERVA result object */
    MinResultObject minervaResultObject;

	/**
	 * Creates a bridge that delegates all calls to the given MINERVA result object.
	 * @param minervaResultObject minerva result object to be wrapped
	 */
	public MinervaResultObject(MinResultObject minervaResultObject) {
		// Stored by reference with no null check. Serializing this object also writes this field,
		// which must be serializable at runtime.
		this.minervaResultObject = minervaResultObject;
	}
	

    /**
     * Returns a target object represented by this result object.
     *
     * @return a target object represented by this result object
     */
    public TargetObject getTargetObject() {
    	return this.minervaResultObject.getTargetObject();
    }


    /**
     * Returns an aggregated numeric score of this result object used for ranking
     * @return an aggregated numeric score of this result object
     */
    public float getAggregatedScore() {
    	// Passed through as given, not recomputed from getScores.
    	return this.minervaResultObject.getAggregatedScore();
    }


    /**
     * Returns corresponding scores of this result object aggregated to produce
     * the aggregated score.
     *
     * @return corresponding scores of this result object
     */
    public float[] getScores() {
    	return this.minervaResultObject.getScores();
    }
 }
