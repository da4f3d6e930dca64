/*
 * Groups child queries into one query that carries its own range, weight, mode, type and aggregate
 * function. Children are kept in insertion order. getFeatureGroups and getQueryString walk the
 * children in that order, and toString recurses into nested compounds with growing indentation.
 * Its own feature group is always null, and setFeatureGroup ignores its argument.
 */
package eu.drararo.search;

import eu.drararo.contentmanagement.FeatureGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class BaseCompoundQueryImpl implements CompoundQuery, Serializable
{
	private static final long serialVersionUID = -232903173444057815L;

	/**
	 * Duplicates are allowed. getQueries returns this live list, so changes a caller makes to it
	 * change this query.
	 */
	private ArrayList<Query> queries = new ArrayList<Query>();

	private QueryAnalyser.AggregateFunction aggregateFunction;

	private Query.QueryMode mode;

	private Query.QueryType type;
	private float 					range;
	private float 					weight;

	public BaseCompoundQueryImpl() {
	}

	/**
	 * Mode and type stay null until they are set.
	 */
	public BaseCompoundQueryImpl(float range, float weight,
			QueryAnalyser.AggregateFunction aggregateFunction)
	{
		this();

		this.range 					= range;
		this.weight 				= weight;
		this.aggregateFunction 		= aggregateFunction;
	}



	public void addQuery(Query query)
	{
		queries.add(query);
	}

	public void addQueries(Collection<Query> queries)
	{
		Iterator<Query> queriesIterator = queries.iterator();

		while (queriesIterator.hasNext()) {
			addQuery(queriesIterator.next());
		}
	}

	public QueryAnalyser.AggregateFunction getAggregateFunction()
	{
		return aggregateFunction;
	}

	/**
	 * Adds one entry per child in order, and an entry can be null if that child has no group. With
	 * no children the result is an empty array.
	 */
	public FeatureGroup[] getFeatureGroups()
	{
		ArrayList<FeatureGroup> 	featureGroups = new ArrayList<FeatureGroup>();
		Iterator<Query> 				queriesIterator = queries.iterator();

		while (queriesIterator.hasNext())
		{
			Query query = queriesIterator.next();
			featureGroups.add(query.getFeatureGroup());
		}

		FeatureGroup[] featureGs = new FeatureGroup[ featureGroups.size() ];
		featureGs = featureGroups.toArray(featureGs);

		return featureGs;
	}




	public Collection<Query> getQueries()
	{
		return queries;
	}

	/**
	 * Matching uses the child's equals. For BaseQueryImpl that is a case-insensitive query-string
	 * comparison, so only the first such match is removed.
	 */
	public boolean removeQuery(Query query) {
		return queries.remove(query);
	}




	public boolean containsQuery(Query query) {
		return queries.contains(query);
	}



	public void setAggregateFunction(QueryAnalyser.AggregateFunction aggregateFunction) {
		this.aggregateFunction = aggregateFunction;	
	}



	public int size() {
		return queries.size();
	}



	public FeatureGroup getFeatureGroup() {
		return null;
	}



	public QueryMode getMode() {
		return mode;
	}





	/**
	 * Each child's string is followed by a newline. For example, children "a" and "b" give
	 * "a\nb\n", and no children give "".
	 */
	public String getQueryString() 
	{
		String result = "";

		Iterator<Query> iterator = queries.iterator();
		while (iterator.hasNext()) 
		{
			result += iterator.next().getQueryString()+"\n";
		}

		return result;
	}



	public float getRange() {
		return range;
	}



	public QueryType getType() {
		return type;
	}



	public float getWeight() {
		return weight;
	}



	public void setFeatureGroup(FeatureGroup group) {
	}




	public void setMode(QueryMode mode) {
		this.mode = mode;
	}




	public void setRange(float range) {
		this.range = range;
	}




	public void setType(QueryType type) {
		this.type = type;
	}




	public void setWeight(float weight) {
		this.weight = weight;
	}




	public String toString() 
	{
		return toString(0);
	}

	/**
	 * Each level of children is indented 8 more spaces, so parent 0, child 8, grandchild 16.
	 * Children of other Query types use their plain toString with no indentation.
	 */
	public String toString(int indent)
	{
		String	indentStr = "";
		for (int i = 0; i < indent; i++)
			indentStr += " ";

		String	result = indentStr+"CompoundQuery : ("+queries.size()+") - range = "+range+" - weight = "+weight+"\n";

		for (int i = 0; i < queries.size(); i++)
		{
			Query	child = queries.get(i);
			if (child instanceof BaseCompoundQueryImpl)
				result += ((BaseCompoundQueryImpl)child).toString(indent+8)+"\n\n";
			else if (child instanceof BaseQueryImpl)
				result += ((BaseQueryImpl)child).toString(indent+8)+"\n\n";
			else
				result += child.toString()+"\n\n";
		}

		return result;
	}	
}
