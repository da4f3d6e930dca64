package eu.drararo.search.impl;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.search.Query;

import java.io.Serializable;

import search.minervapi.MinQuery;

/**
 * This is a bridge between MINERVA search module and DRARARO Decision System.
 */
public class MinervaQuery implements Query, Serializable  {
	/**
	 * Fixed serial version, so instances serialized earlier still deserialize after this class is
	 * recompiled. Changing it breaks reading those stored forms.
	 */
	private static final long serialVersionUID = 8509410337219118005L;

	/** Wrapped MINERVA query */
	private MinQuery minervaQuery;
	

	/**
	 * Creates a bridge that delegates all calls to the given MINERVA query.
	 * @param minervaQuery minerva query to be wrapped
	 */
	public MinervaQuery(MinQuery minervaQuery) {
		// Stored by reference with no null check. Every getter and setter below writes through to
		// this one query. A null argument fails only at the first delegated call.
		this.minervaQuery = minervaQuery;
	}
	
    /**
     * Get query string defining the criteria of retrieved objects.
     * @return query string
     */
    public String getQueryString() {
    	return this.minervaQuery.getQueryString();
    }

    /**
     * Sets the feature group description for which objects should be defined.
     *
     * @param group feature group description
     */
    public void setFeatureGroup(FeatureGroup group) {
    	this.minervaQuery.setFeatureGroup(group);
    }
    
    /**
     * Returns the feature group description for which objects are defined.
     * @return feature group description
     */
    public FeatureGroup getFeatureGroup() {
    	return this.minervaQuery.getFeatureGroup();
    }


    /**
     * Sets the query result type
     * @param mode new query result type
     */
    public void setMode(QueryMode mode) {
    	// Mode, type, range and weight are passed on unchecked. Any limits on them are left to the
    	// wrapped query.
    	this.minervaQuery.setMode(mode);
    }
    
    /**
     * Gets the current query mode 
     * @return query mode
     */
    public QueryMode getMode() {
    	return this.minervaQuery.getMode();
    }
    
    /**
     * Sets the query type
     * @param type new query type
     */
    public void setType(QueryType type) {
    	this.minervaQuery.setType(type);
    }
    
    /**
     * Gets the current query type
     * @return query type
     */
    public QueryType getType() {
    	return this.minervaQuery.getType();
    }
    
    /**
     * Sets the distance range selectivity
     * @param range range selectivity
     */
    public void setRange(float range) {
    	this.minervaQuery.setRange(range);
    }
    
    /**
     * Gets the distance range selectivity
     * @return the range selectivity
     */
    public float getRange() {
    	return this.minervaQuery.getRange();
    }

    /**
     * Set the weight of this query.
     * @param weight weight of this query
     */
    public void setWeight(float weight) {
    	this.minervaQuery.setWeight(weight);
    }

    /**
     * Get the weight of this query.
     * @return weight of this query
     */
    public float getWeight() {
    	return this.minervaQuery.getWeight();
    }
    
}
