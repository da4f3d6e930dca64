/*
 * Stand-in for the outside XML-fragment query parser, which no registry serves. The text of each
 * element is analysed into the field named after the element, text outside any element into the
 * Lucene QueryParser's default field; all terms are joined with the QueryParser's default operator.
 * An element without text constrains nothing, so a query without any term matches every document.
 */
package com.ibm.search.markup.query.parser.xmlfragmentparser;

import com.ibm.search.markup.query.parser.siapi.SiapiQueryParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLFragmentParser {

	private final QueryParser queryParser;

	public XMLFragmentParser(QueryParser queryParser) throws SiapiQueryParserException {
		this.queryParser = queryParser;
	}

	public Query parse(String queryString) throws SiapiQueryParserException {
		final BooleanQuery query = new BooleanQuery();
		final BooleanClause.Occur occur = queryParser.getDefaultOperator() == QueryParser.AND_OPERATOR
				? BooleanClause.Occur.MUST : BooleanClause.Occur.SHOULD;
		final Stack<String> fields = new Stack<String>();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(
					new InputSource(new StringReader("<root>" + queryString + "</root>")), new DefaultHandler() {
				private final StringBuilder text = new StringBuilder();

				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					addTerms();
					fields.push(qName);
				}

				public void endElement(String uri, String localName, String qName) throws SAXException {
					addTerms();
					fields.pop();
				}

				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}

				/** Adds the terms of the text read since the last tag to the field of the open element. */
				private void addTerms() throws SAXException {
					// the wrapping root element stands for the default field
					String field = fields.size() > 1 ? fields.peek() : queryParser.getField();
					TokenStream tokens = queryParser.getAnalyzer().tokenStream(field, new StringReader(text.toString()));
					text.setLength(0);
					try {
						for (Token token = tokens.next(new Token()); token != null; token = tokens.next(token))
							query.add(new TermQuery(new Term(field, token.term())), occur);
					} catch (IOException e) {
						throw new SAXException(e);
					}
				}
			});
		} catch (Exception e) {
			throw new SiapiQueryParserException(e);
		}
		return query.clauses().isEmpty() ? new MatchAllDocsQuery() : query;
	}
}
