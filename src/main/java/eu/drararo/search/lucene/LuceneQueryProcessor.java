/*
 * Runs parsed queries against a Lucene index and turns the top hits into result lists whose scores
 * are scaled into relative values. A query string is parsed once and cached with its maximum
 * score, and both entry points reuse these until a different string arrives. Plain queries page
 * through the ranked hits, while random-access queries restrict the search, through an inner
 * filter, to documents whose path field matches given ids. Each hit is mapped back to its stored
 * path field before it is wrapped as a result object.
 */
package eu.drararo.search.lucene;

import eu.drararo.search.QueryProcessor;
import eu.drararo.search.ResultList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;

public class LuceneQueryProcessor implements QueryProcessor {

	private LuceneGenericParser parser;
	IndexSearcher isearcher;
	private String prevQueryString;
	private org.apache.lucene.search.Query query;
	/**
	 * Highest unfiltered score of the cached query, used as the divisor for every returned score;
	 * -1 means it is not known yet.
	 */
	private float maxScore;
	String documentPathFieldName;
	
	public LuceneQueryProcessor(	IndexSearcher searcher,
								LuceneGenericParser parser,
								String documentPathFieldName) {
		isearcher = searcher;
		this.parser = parser;
		this.documentPathFieldName = documentPathFieldName;
		maxScore = -1f;
	}
	
	/**
	 * Reparses only when the query string changes; a new string also resets maxScore so the next
	 * search recomputes it.
	 */
	private void preprocessQuery(eu.drararo.search.Query drararoQuery) {
		if(prevQueryString == null || !drararoQuery.getQueryString().equals(prevQueryString)) { // New query;
			prevQueryString = drararoQuery.getQueryString();
			query = parser.parse(prevQueryString);
			maxScore = -1f;
		}
	}
	
	/**
	 * Builds results for ranks from through from+resultsSize-1; a zero or negative resultsSize
	 * gives an empty list, and Math.max keeps the list capacity from going negative. An I/O error
	 * stops the loop and returns what was collected so far, still with the full hit count.
	 */
	private ResultList postprocessQuery(eu.drararo.search.Query sapixQuery,TopDocs topDocs,int from,int resultsSize) {
		ArrayList<LuceneResultObject> results = new ArrayList<LuceneResultObject>(Math.max(resultsSize,0));
		try {
			for (int i = from; i < from + resultsSize; i++) {
				ScoreDoc scoreDoc = topDocs.scoreDocs[i];
				LuceneResultObject sro = new LuceneResultObject(isearcher.doc(scoreDoc.doc).getField(documentPathFieldName).stringValue(),
										    scoreDoc.score/maxScore);
				results.add(sro);
			}
		} catch (CorruptIndexException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return new LuceneResultList(results,sapixQuery,topDocs.totalHits);		
	}

	private TopDocs internalExecuteCurrentQuery(Filter filter,int numResults) {
		TopDocs topDocs = null;
		
		try {
			if(query != null) {
				topDocs = isearcher.search(query,filter,numResults);
			}
			
			// The maximal score is taken from an unfiltered run of the current query
			if(maxScore == -1f) {
				// A filtered run's top score need not be the query's best overall, so a separate
				// unfiltered search for a single hit fills maxScore.
				if(filter != null) {
					internalExecuteCurrentQuery(null,1);
				} else if(topDocs != null && topDocs.scoreDocs != null && topDocs.scoreDocs.length > 0) { 
					// Top scores below 1 are clamped to 1, so such scores stay raw instead of
					// being scaled up, e.g. with a top of 0.4 a hit of 0.3 stays 0.3.
					maxScore = topDocs.scoreDocs[0].score < 1f ? 1f : topDocs.scoreDocs[0].score;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return topDocs;
	}
	
	@Override
	public ResultList executeQuery(eu.drararo.search.Query drararoQuery, int from, int numResults) {
		preprocessQuery(drararoQuery);
		// Fetches from+numResults hits because Lucene ranks from the top; the first from of them
		// are skipped later.
		TopDocs topDocs = internalExecuteCurrentQuery(null,from+numResults);		
		
		if(topDocs != null && topDocs.scoreDocs != null && topDocs.scoreDocs.length > 0) {
			// Example: from 20 and numResults 10 with only 25 hits gives 5 results.
			int resultsSize = Math.min(topDocs.scoreDocs.length-from,numResults);
			return postprocessQuery(drararoQuery,topDocs,from,resultsSize);
		}
		
		// Null also covers an unparsed query or a search with no hits.
		return null;
	}

	public ResultList executeRandomAccessQuery(eu.drararo.search.Query siapiQuery,String[] contentObjectIds) {
		preprocessQuery(siapiQuery);
		RandomAccessFilter randomAccessFilter = new RandomAccessFilter(contentObjectIds);
		// The filter admits at most one document per id, so asking for as many hits as there are
		// ids is enough.
		TopDocs topDocs = internalExecuteCurrentQuery(randomAccessFilter,contentObjectIds.length);			
		if(topDocs != null) {
			return postprocessQuery(siapiQuery,topDocs,0,topDocs.scoreDocs.length);
		}
		
		return null;
	}
	
	class RandomAccessFilter extends Filter {

		private static final long serialVersionUID = -353699921641555282L;

		private String[] filenames;
		
		
		public RandomAccessFilter(String[] filenames) {
			this.filenames = filenames;
		}

		@SuppressWarnings("deprecation")
		@Override
		public BitSet bits(IndexReader reader) throws IOException {
			// Marks, for each id, the first document whose path field equals it exactly; ids with
			// no match are skipped, and duplicate ids set the same bit.
			BitSet bits = new BitSet(reader.maxDoc());
			for(int i = 0; i < filenames.length; i++) {
				Hits hits = isearcher.search(new org.apache.lucene.search.TermQuery(new Term(documentPathFieldName,filenames[i])));
				
				if(hits.length() > 0) {
					Document doc = hits.doc(0);
					doc.getField(documentPathFieldName).stringValue();
					bits.set(hits.id(0));
				}
			}
			return bits;
		}
		
	}
}
