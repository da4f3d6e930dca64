package eu.drararo.search.impl;

import eu.drararo.search.Query;
import eu.drararo.search.QueryProcessor;
import eu.drararo.search.ResultList;

import search.minervapi.MinQueryProcessor;

/**
 * This is a bridge between MINERVA search module and DRARARO Decision System.
 */
public class MinervaQueryProcessor implements QueryProcessor {

    /** Target MINERVA query processor */
    private MinQueryProcessor minervaQueryProcessor;

	/**
	 * Creates a bridge that delegates all calls to the given MINERVA query processor.
	 * @param minervaQueryProcessor minerva query processor to be wrapped
	 */
	public MinervaQueryProcessor(MinQueryProcessor minervaQueryProcessor) {
		// Stored by reference with no null check. The bridge keeps no state of its own, so
		// connection and execution state all live in the wrapped processor.
		this.minervaQueryProcessor = minervaQueryProcessor;
	}
	
	/**
	 * Connects the wrapped query processor to the given remote host and port.
	 * @param remoteIP remote host address
	 * @param remotePort remote port
	 */
	public void remoteConnection(String remoteIP, int remotePort) {
		this.minervaQueryProcessor.remoteConnection(remoteIP, remotePort);
	}
	
    /**
     * Execute specified query.
     * @param Q query waiting for execution
     * @param numResults number of required descriptors
     */
	public void executeQuery(Query Q, int numResults) {
		// This overload returns nothing. Use the three-argument overload to get a ResultList back.
		this.minervaQueryProcessor.executeQuery(Q, numResults);
	}
	
    /**
     * Find and return Content Object descriptors for content objects with
     * identifiers <em>contentObjectIds</em> queried by this <em>Q</em>.
     * @param Q query waiting for execution, giving range selectivity and
     *      search condition for querying feature groups
     * @param contentObjectIds identifiers of content objects to be returned
     * @return ResultList containing content object descriptors of the given contentObjectIds
     */
	public ResultList executeRandomAccessQuery(Query Q, String[] contentObjectIds) {
		// The query is handed on as given, without unwrapping a MinervaQuery.
		return this.minervaQueryProcessor.executeRandomAccessQuery(Q, contentObjectIds);
	}

	/**
	 * Execute specified query and return found Content Object descriptors.
	 * @param query         query to execute
	 * @param from          skip that many first results
	 * @param numResults    number of required content objects
	 * @return query result list
	 */
	public ResultList executeQuery(Query query, int from, int numResults) {
		// The skip count and result count are not range-checked here. Negative or oversized values
		// reach the wrapped processor as they are.
		return this.minervaQueryProcessor.executeQuery( query,  from,  numResults);
	}


}
