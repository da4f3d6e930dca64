package com.ibm.sapir.speech.search.word;

import com.ibm.sapir.speech.search.SpeechQueryParser;

import java.io.IOException;
import java.io.StringReader;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

/**
 * Makes the words of a query a query on the word field of a speech index: a document matches if it
 * holds any of them.
 */
public class SpeechWordQueryParser implements SpeechQueryParser {

	public static final String WORD_FIELD = "word";

	public Query parse(String s) {
		BooleanQuery query = new BooleanQuery();
		// This is the analyzer the word field is indexed with, so query terms get the same
		// lowercasing and stop-word removal. A query made only of stop words gets no clauses and
		// matches nothing.
		TokenStream tokens = new StandardAnalyzer().tokenStream(WORD_FIELD, new StringReader(s));
		try {
			// The Token is reused from one call to the next. Its term is copied into each Term
			// before the next call.
			for (Token token = tokens.next(new Token()); token != null; token = tokens.next(token))
				query.add(new TermQuery(new Term(WORD_FIELD, token.term())), BooleanClause.Occur.SHOULD);
		} catch (IOException e) {
			// a StringReader does not fail
			throw new IllegalStateException(e);
		}
		return query;
	}
}
