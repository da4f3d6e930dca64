package eu.drararo.search;

import eu.drararo.contentmanagement.FeatureGroup;

/**
 *         The parameter 'range' can be used in three different ways depending
 *         on the following 'type' parameter: (a) range (TYPE_RANGE): the result
 *         includes all query results that have a distance lower than the given
 *         'range' parameter (b) approximate k nearest results (TYPE_APPROX_KNN)
 *         (low recall): The 'range' parameter defines how many buckets must be
 *         acessed in the local Voronoi Diagram. Values range from 0 to 1, i.e.
 *         the minimum recall is achieved by setting the 'range' to 0 and full
 *         recall is achieved by setting the range to 1. This type is improper
 *         for general purpose recall multipliant queries. (c) k nearest
 *         (TYPE_KNN): returns the 'range' nearest elements to the query
 * 
 */
public interface Query {

    /**
     * Tag and attribute names used when a query is written in MPEG-7 form.
     */
    public static final String MPEG7TAG = "Mpeg7Query";
    public static final String RANGE_ATTRIBUTE = "range";
    public static final String WEIGHT_ATTRIBUTE = "weight";
    public static final String AGGREGATE_FUNCTION_ATTRIBUTE = "aggregateFunction";

    /**
     * Controls whether results come back all at once or one nearest result per execution.
     */
    public enum QueryMode {

        /**
         * return all the results of the executed query at once
         */
        MODE_FULL,
        /**
         * return only the nearest neighbor of query in each execution
         */
        MODE_INCREMENTAL
    }

    /**
     * Selects how getRange is read: a distance bound, a bucket fraction from 0 to 1, or a result
     * count.
     */
    public enum QueryType {

        /**
         * returns all objects within a certain range from the query
         */
        TYPE_RANGE,
        /**
         * returns k-nearest objects (strict)
         */
        TYPE_KNN,
        /**
         * returns approximate k-nearest objects
         */
        TYPE_APPROX_KNN
    };

    /**
     * Return the string representation of the query, which can be fed to the
     * location engine for processing
     */
    public String getQueryString();

    public void setFeatureGroup(FeatureGroup group);

    public FeatureGroup getFeatureGroup();

    /**
     * Used for iterative result retrieval. If mode == MODE_INCREMENTAL then
     * the query will return only one (albeit the nearest) result per call.
     */
    public void setMode(QueryMode flag);

    public QueryMode getMode();

    public void setType(QueryType queryType);

    public QueryType getType();

    /**
     * used for example to specify the number of results described by the query.
     */
    public void setRange(float range);

    /**
     * For TYPE_KNN this float holds a count, so 10.0 means ten results.
     */
    public float getRange();

    /**
     * Relative importance of this query when a compound query aggregates scores, such as with
     * WeightedSum.
     */
    public void setWeight(float weight);

    public float getWeight();
}
