/*
 * A query that also holds a collection of child queries, reports their feature groups, and carries
 * an aggregate function.
 */
package eu.drararo.search;

import eu.drararo.contentmanagement.FeatureGroup;

import java.util.Collection;

public interface CompoundQuery extends Query {

    public FeatureGroup[] getFeatureGroups();
    public void addQuery(Query query);
    public void addQueries(Collection<Query> queries);
    /**
     * The wildcard type lets callers read children but not add to the collection in a type-safe
     * way, so addQuery should be used instead.
     */
    public Collection<? extends Query> getQueries();
    public boolean removeQuery(Query query);
    public boolean containsQuery(Query query);
    public int size();
    public void setAggregateFunction(QueryAnalyser.AggregateFunction aggregateFunction);
    public QueryAnalyser.AggregateFunction getAggregateFunction();
}
