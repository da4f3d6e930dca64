/*
 * Holds one page of Lucene results with the query that produced it and its total hit count, and
 * exposes that query's feature groups and aggregate function.
 */
package eu.drararo.search.lucene;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.peer.lucene.AbstractLuceneOverlay;
import eu.drararo.search.CompoundQuery;
import eu.drararo.search.Query;
import eu.drararo.search.QueryAnalyser;
import eu.drararo.search.ResultList;

import java.io.Serializable;
import java.util.ArrayList;

public class LuceneResultList implements ResultList, Serializable {

	private static final long serialVersionUID = 6452484116640661150L;
	private Query query;
	private int totalHits;
	private FeatureGroup[] featureGroups;
	private ArrayList<LuceneResultObject> results;
	
	public LuceneResultList(ArrayList<LuceneResultObject> results,Query query,int totalHits) {
		this.query = query;
		this.totalHits = totalHits;
		this.results = results;
		// Compound queries supply their own feature groups; any other query is wrapped in a
		// one-element array holding its single group.
		if(query instanceof CompoundQuery) {
			featureGroups = ((CompoundQuery) query).getFeatureGroups();
		} else {
			featureGroups = new FeatureGroup[1];
			featureGroups[0] = query.getFeatureGroup();
		}
	}
	
	@Override
	public QueryAnalyser.AggregateFunction getAggregateFunction() {
		if(query instanceof CompoundQuery) {
			return ((CompoundQuery) query).getAggregateFunction();
		}
		// Only compound queries carry an aggregate function; others yield null.
		return null;	
	}
	
	@Override
	public FeatureGroup[] getFeatureGroups() {
		return featureGroups;
	}
	
	@Override
	public float[] getWeights() {
		throw AbstractLuceneOverlay.unsupportedException;
	}
	
	/**
	 * Returns the list passed to the constructor, so changes made through it show in this object.
	 */
	public ArrayList<LuceneResultObject> getAllResults() {
		return results;
	}
	
	public int getEstimatedNumResults() {
		return totalHits;
	}
}
