/*
 * Parses XML-fragment query strings into Lucene queries by wrapping a standard query parser set up
 * for the content field.
 */
package eu.drararo.search.lucenetext;

import com.ibm.search.markup.query.parser.siapi.SiapiQueryParserException;

import eu.drararo.search.lucene.LuceneGenericParser;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.queryParser.QueryParser.Operator;
import org.apache.lucene.search.Query;

public class XMLFragmentParser implements LuceneGenericParser {

	private Operator operator = Operator.OR;
	private com.ibm.search.markup.query.parser.xmlfragmentparser.XMLFragmentParser xmlFrParser;
	
	
	public XMLFragmentParser() {
		// Unqualified terms go to the content field and are tokenized by StandardAnalyzer; with
		// the OR default, a document needs to match only one of several terms.
		QueryParser queryParser = new QueryParser("content", new StandardAnalyzer());
		
		queryParser.setDefaultOperator(operator);
		try {
			xmlFrParser = new com.ibm.search.markup.query.parser.xmlfragmentparser.XMLFragmentParser(queryParser);
		} catch (SiapiQueryParserException e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public Query parse(String queryString) {
		try {
			// A parse error is printed and null is returned, which leads the Lucene query
			// processor to return null instead of results.
			return xmlFrParser.parse(queryString);
		} catch (SiapiQueryParserException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
