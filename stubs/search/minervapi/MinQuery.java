// Stand-in for the Minerva client API's query: it holds the settings of a query (string, feature
// group, mode, type, range, weight); the stand-in peer reads only the string.
package search.minervapi;

import eu.drararo.search.BaseQueryImpl;
import eu.drararo.search.Query;

/**
 * A query with the getters and setters of eu.drararo.search.Query, taken over from BaseQueryImpl.
 */
public class MinQuery extends BaseQueryImpl {

	private static final long serialVersionUID = 1L;

	public MinQuery(String queryString) {
		super(queryString);
	}

	/**
	 * Copies the settings of another query.
	 */
	public MinQuery(Query query) {
		super(query);
	}
}
