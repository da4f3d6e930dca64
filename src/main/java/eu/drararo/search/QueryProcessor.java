package eu.drararo.search;

public interface QueryProcessor {

    // =========================================================================

    /**
     * Runs the query on the underlying search engine. The query string can go
     * from plain text to more complex MPEG-7 style queries. Multimedia
     * operators and their weights can be wrapped in the <b>query string</b>
     * itself.
     * 
     * @param query
     * @param start
     * @param count
     * @return the list of results
     */
    public ResultList executeQuery(Query query, int start, int count);

    /**
     * Performs random accesses for the given query on the objects with the
     * given IDs.
     * 
     * @param query
     * @param targetObjectIDs
     * @return the list of results
     */
    public ResultList executeRandomAccessQuery(Query query,
	    String[] targetObjectIDs);
}
