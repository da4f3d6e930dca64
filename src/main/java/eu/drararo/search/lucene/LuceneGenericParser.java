/*
 * Contract for turning a query string into a Lucene Query.
 */
package eu.drararo.search.lucene;

import org.apache.lucene.search.Query;

public interface LuceneGenericParser {
	
	public Query parse(String s);

}
