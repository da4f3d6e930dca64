import java.io.File;

import org.apache.lucene.analysis.PerFieldAnalyzerWrapper;
import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;

/**
 * Makes the sample indexes that the README's commands use, in the folder given as argument
 * (sample/data by default): a text index in text/ and a speech index in speech/. Their ids are
 * those of the MUFIN and Minerva samples under stubs/.
 */
public class MakeSample {

	// id, title, tag, content
	static final String[][] TEXTS = {
		{ "img1", "dflfd", "king", "the king and his castle" },
		{ "img2", "", "king", "a queen meets the king" },
		{ "img3", "", "", "red sunset over the sea" },
		{ "img4", "dflfd", "", "old castle walls" },
		{ "img5", "", "sea", "boats on the sea" },
		{ "325865", "", "", "a page without a picture" } };

	// mediaPath, words, phones
	static final String[][] SPEECH = {
		{ "img2", "the king speaks to the queen", "dh ah k ih ng s p iy k s t uw dh ah k w iy n" },
		{ "img3", "the sea at sunset", "dh ah s iy ae t s ah n s eh t" },
		{ "img4", "a dflfd walk around the castle", "ah d f l f d w ao k er aw n d dh ah k ae s ah l" } };

	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : "sample/data");

		// The true flag creates the index afresh, so a rerun replaces earlier sample data rather
		// than adding to it.
		IndexWriter text = new IndexWriter(new File(dir, "text"), new StandardAnalyzer(), true, IndexWriter.MaxFieldLength.UNLIMITED);
		for (String[] t : TEXTS) {
			Document doc = new Document();
			// NOT_ANALYZED keeps each id as one exact term, so "img1" or "325865" is matched whole
			// and never split.
			doc.add(new Field("filename", t[0], Field.Store.YES, Field.Index.NOT_ANALYZED));
			doc.add(new Field("title", t[1], Field.Store.YES, Field.Index.ANALYZED));
			doc.add(new Field("tag", t[2], Field.Store.YES, Field.Index.ANALYZED));
			doc.add(new Field("content", t[3], Field.Store.YES, Field.Index.ANALYZED));
			text.addDocument(doc);
		}
		text.close();

		PerFieldAnalyzerWrapper analyzer = new PerFieldAnalyzerWrapper(new StandardAnalyzer());
		// Phones are split only on whitespace, the way SpeechPhoneQueryParser splits them, so a
		// term such as "dh" or "ng" is stored exactly as written.
		analyzer.addAnalyzer("phone", new WhitespaceAnalyzer());
		IndexWriter speech = new IndexWriter(new File(dir, "speech"), analyzer, true, IndexWriter.MaxFieldLength.UNLIMITED);
		for (String[] s : SPEECH) {
			Document doc = new Document();
			doc.add(new Field("mediaPath", s[0], Field.Store.YES, Field.Index.NOT_ANALYZED));
			// The word field goes through StandardAnalyzer, the same analyzer
			// SpeechWordQueryParser applies to queries.
			doc.add(new Field("word", s[1], Field.Store.YES, Field.Index.ANALYZED));
			doc.add(new Field("phone", s[2], Field.Store.YES, Field.Index.ANALYZED));
			speech.addDocument(doc);
		}
		speech.close();
		System.out.println("sample indexes written to " + dir);
	}
}
