/*
 * Holds a single query: its string plus a feature group, mode, type, range and weight.
 * Constructors set defaults, copy another Query, or take an explicit range and weight. toString
 * prints two indented lines, and equality looks only at the query string.
 */
package eu.drararo.search;

import eu.drararo.contentmanagement.FeatureGroup;

import java.io.Serializable;

public class BaseQueryImpl implements Query, Serializable {

	private static final long serialVersionUID = 1L;
	private String queryString;
	private FeatureGroup featureGroup;
	private QueryMode mode;
	private float range;
	private float weight;
	private QueryType type;

	/**
	 * Defaults are full mode, KNN and range 1.0. Under KNN, the range is the number of nearest
	 * results, so this asks for one. Weight stays 0 and the feature group stays null.
	 */
	public BaseQueryImpl(String queryString) {

		this.queryString = queryString;

		setMode(QueryMode.MODE_FULL);

		setType(QueryType.TYPE_KNN);

		setRange(1.0f);
	}

	/**
	 * Copies field by field, so the same FeatureGroup object is shared with the source query.
	 */
	public BaseQueryImpl(Query query) {
		this.queryString = query.getQueryString();
		this.featureGroup = query.getFeatureGroup();
		this.mode = query.getMode();
		this.range = query.getRange();
		this.type = query.getType();
		this.weight = query.getWeight();
	}

	/**
	 * The range passed here replaces the 1.0 default, while mode and type keep their defaults.
	 */
	public BaseQueryImpl(String freeTextQuery, float range, float weight) {
		this(freeTextQuery);
		this.range = range;
		this.weight = weight;
	}

	@Override
	public FeatureGroup getFeatureGroup() {
		return featureGroup;
	}

	@Override
	public QueryMode getMode() {
		return mode;
	}

	@Override
	public String getQueryString() {
		return queryString;
	}

	@Override
	public float getRange() {
		return range;
	}

	@Override
	public QueryType getType() {
		return type;
	}

	@Override
	public float getWeight() {
		return weight;
	}

	@Override
	public void setFeatureGroup(FeatureGroup group) {
		this.featureGroup = group;

	}

	@Override
	public void setMode(QueryMode mode) {
		this.mode = mode;
	}

	@Override
	public void setRange(float range) {
		this.range = range;

	}

	@Override
	public void setType(QueryType type) {
		this.type = type;
	}

	@Override
	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String toString() {
		return toString(0);
	}

	/**
	 * The first line is the query string. The second holds the feature group, range and weight,
	 * and both lines get the same indent.
	 */
	public String toString(int indent) {
		String result = "";

		String indentStr = "";
		for (int i = 0; i < indent; i++)
			indentStr += " ";

		result = indentStr + queryString;
		result += "\n";
		result += indentStr + "FeatureGroup = " + featureGroup;
		result += " - range = " + range;
		result += " - weight = " + weight;

		return result;
	}

	/**
	 * Ignores feature group, mode, type, range and weight. For example, "Cat" equals "cat" even
	 * when their ranges differ.
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof BaseQueryImpl) {
			BaseQueryImpl otherBaseQuery = (BaseQueryImpl) other;
			return queryString.equalsIgnoreCase(otherBaseQuery.getQueryString());
		}
		return false;
	}
}
