/*
 * Stores and searches LuceneIndexingUnits in a Lucene index on disk. Every call opens its own
 * writer, searcher or reader on indexPath and closes it before returning, so no state beyond the
 * path is kept between calls. A unit's key term is analysed by the shared StandardAnalyzer both
 * when it is written and when termQuery searches for it, so the same term finds the documents it
 * made. Write methods report an IOException as false; read methods print it and return what they
 * gathered.
 */
package com.ibm.sapir.text.lucene.indexing;

import eu.drararo.indexing.Index;
import eu.drararo.indexing.IndexingUnit;
import eu.drararo.indexing.Key;
import eu.drararo.indexing.TargetObject;
import eu.drararo.indexing.lucenetext.LuceneKey;
import eu.drararo.indexing.lucenetext.LuceneTagKey;
import eu.drararo.indexing.lucenetext.LuceneTargetObject;
import eu.drararo.indexing.lucenetext.LuceneTermKey;
import eu.drararo.peer.lucenetext.LuceneOverlay;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermEnum;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.HitCollector;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;

/**
 * Index of LuceneIndexingUnits in the Lucene index at a path. Each unit is one document: the
 * target object's id in LuceneOverlay.FILENAME_FIELD and the key's term, analysed as the text
 * query parser analyses, in the field "content" (a term key) or "tag" (a tag key).
 */
public class LuceneIndexer implements Index {

	public static final String CONTENT_FIELD = "content";

	public static final String TAG_FIELD = "tag";

	/**
	 * Both insert and termQuery use this analyser, so stored and searched tokens agree. For
	 * example, "The King" becomes the single token king, because "the" is a stop word.
	 */
	private final Analyzer analyzer = new StandardAnalyzer();

	private final String indexPath;

	/**
	 * Creates an empty index at indexPath when none is there; a failure is printed and leaves the
	 * path as it was.
	 */
	public LuceneIndexer(String indexPath) {
		this.indexPath = indexPath;
		try {
			// This three-argument writer appends to an existing index and creates one only when
			// none is there. Closing it at once leaves just an empty index, so later readers can
			// open the path.
			new IndexWriter(indexPath, analyzer, IndexWriter.MaxFieldLength.UNLIMITED).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean insert(IndexingUnit iu) {
		return insert(new IndexingUnit[] { iu });
	}

	public boolean insert(IndexingUnit[] ius) {
		try {
			IndexWriter writer = new IndexWriter(indexPath, analyzer, IndexWriter.MaxFieldLength.UNLIMITED);
			try {
				for (IndexingUnit iu : ius) {
					LuceneKey key = (LuceneKey) iu.getKey();
					Document doc = new Document();
					doc.add(new Field(LuceneOverlay.FILENAME_FIELD, iu.getTargetObject().getObjectId(), Field.Store.YES, Field.Index.NOT_ANALYZED));
					// The key's term is indexed but not stored, so the term survives only as
					// analysed tokens, which is what getAllKeys returns.
					doc.add(new Field(field(key), key.getTerm(), Field.Store.NO, Field.Index.ANALYZED));
					writer.addDocument(doc);
				}
			} finally {
				// Closing in finally releases the index lock even when addDocument throws.
				// Otherwise the next writer on the path would fail.
				writer.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean delete(IndexingUnit iu) {
		BooleanQuery query = termQuery((LuceneKey) iu.getKey());
		// This clause limits the delete to the unit's own object. If the key's term is only stop
		// words, this clause is the only one left, and every document of that object is deleted.
		query.add(new TermQuery(new Term(LuceneOverlay.FILENAME_FIELD, iu.getTargetObject().getObjectId())), BooleanClause.Occur.MUST);
		try {
			IndexWriter writer = new IndexWriter(indexPath, analyzer, IndexWriter.MaxFieldLength.UNLIMITED);
			try {
				// Every matching document goes, including duplicates from repeated inserts. It
				// returns true even when nothing matched.
				writer.deleteDocuments(query);
			} finally {
				writer.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public TargetObject[] lookup(Key k) {
		// The linked set drops ids hit more than once and keeps the order in which the searcher
		// reports them.
		final Set<String> ids = new LinkedHashSet<String>();
		try {
			final IndexSearcher searcher = new IndexSearcher(indexPath);
			try {
				searcher.search(termQuery((LuceneKey) k), new HitCollector() {
					public void collect(int doc, float score) {
						try {
							ids.add(searcher.doc(doc).get(LuceneOverlay.FILENAME_FIELD));
						} catch (IOException e) {
							// collect cannot throw a checked exception, so a failed document read
							// is wrapped instead.
							throw new IllegalStateException(e);
						}
					}
				});
			} finally {
				searcher.close();
			}
		} catch (IOException e) {
			// A failure is only printed, so the ids gathered before it are still returned,
			// possibly none.
			e.printStackTrace();
		}
		TargetObject[] targets = new TargetObject[ids.size()];
		int i = 0;
		for (String id : ids)
			targets[i++] = new LuceneTargetObject(id);
		return targets;
	}

	public TargetObject[][] lookupAllKeys() {
		Key[] keys = getAllKeys();
		TargetObject[][] rows = new TargetObject[keys.length][];
		for (int i = 0; i < keys.length; i++)
			rows[i] = lookup(keys[i]);
		return rows;
	}

	/**
	 * A key per term of the content and tag fields, in the index's term order.
	 */
	public Key[] getAllKeys() {
		ArrayList<Key> keys = new ArrayList<Key>();
		try {
			IndexReader reader = IndexReader.open(indexPath);
			try {
				TermEnum terms = reader.terms();
				// Terms of the filename field and any other field are skipped. Each returned key
				// is a single token, not the multi-word term that was inserted.
				while (terms.next()) {
					Term term = terms.term();
					if (term.field().equals(CONTENT_FIELD))
						keys.add(new LuceneTermKey(term.text()));
					else if (term.field().equals(TAG_FIELD))
						keys.add(new LuceneTagKey(term.text()));
				}
				terms.close();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return keys.toArray(new Key[keys.size()]);
	}

	private static String field(LuceneKey key) {
		return key.isTag() ? TAG_FIELD : CONTENT_FIELD;
	}

	/**
	 * Documents whose field of the key holds every word of the key's term.
	 */
	private BooleanQuery termQuery(LuceneKey key) {
		// A term that analyses to no tokens leaves this query with no clauses, so a lookup finds
		// nothing.
		BooleanQuery query = new BooleanQuery();
		TokenStream tokens = analyzer.tokenStream(field(key), new StringReader(key.getTerm()));
		try {
			for (Token token = tokens.next(new Token()); token != null; token = tokens.next(token))
				query.add(new TermQuery(new Term(field(key), token.term())), BooleanClause.Occur.MUST);
		} catch (IOException e) {
			// a StringReader does not fail
			throw new IllegalStateException(e);
		}
		return query;
	}
}
