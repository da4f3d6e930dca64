package com.ibm.sapir.speech.search.phone;

import com.ibm.sapir.speech.search.SpeechQueryParser;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.spans.SpanNearQuery;
import org.apache.lucene.search.spans.SpanQuery;
import org.apache.lucene.search.spans.SpanTermQuery;

/**
 * Makes the space-separated phones of a query a span-near query on the phone field of a speech
 * index, with the given slop and order.
 */
public class SpeechPhoneQueryParser implements SpeechQueryParser {

	public static final String PHONE_FIELD = "phone";

	private final int slop;

	private final boolean inOrder;

	public SpeechPhoneQueryParser(int slop, boolean inOrder) {
		this.slop = slop;
		this.inOrder = inOrder;
	}

	public Query parse(String s) {
		// The phones are not lowercased, so they must match the index's terms exactly as written.
		String[] phones = s.trim().split("\\s+");
		SpanQuery[] clauses = new SpanQuery[phones.length];
		for (int i = 0; i < phones.length; i++)
			clauses[i] = new SpanTermQuery(new Term(PHONE_FIELD, phones[i]));
		// A slop of 0 with inOrder true requires the phones to be adjacent and in the given
		// sequence.
		return new SpanNearQuery(clauses, slop, inOrder);
	}
}
