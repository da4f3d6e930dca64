/*
 * Builds a two-document Lucene index in a fresh temporary folder before each test, then searches
 * it in two ways. One test drives SpeechOverlay.main by feeding one query line on standard input
 * and reading the captured standard output. The other test builds overlays through the word, phone
 * and word-phone factories. Every index path in both tests points at this same folder, so each
 * search type reads the same two documents.
 */
package eu.drararo.peer.speech;

import static org.junit.Assert.*;

import eu.drararo.common.speech.SpeechPhoneFactory;
import eu.drararo.common.speech.SpeechWordFactory;
import eu.drararo.common.speech.SpeechWordPhoneFactory;
import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.contentmanagement.FeatureGroupImpl;
import eu.drararo.peer.Overlay;
import eu.drararo.search.BaseQueryImpl;
import eu.drararo.search.ResultList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.apache.lucene.analysis.PerFieldAnalyzerWrapper;
import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Speech search through the speech overlays, their factories and SpeechOverlay.main.
 */
public class SpeechOverlayTest {

	/**
	 * The rule gives each test its own empty folder and deletes it after the test, so no test sees
	 * an earlier test's index.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Set by speechIndex before each test; passed to main as its first argument and to the
	 * factories as all three index paths.
	 */
	private String path;

	@Before
	public void speechIndex() throws Exception {
		path = dir.newFolder().getPath();
		// Fields without their own analyzer fall back to StandardAnalyzer. The phone field uses
		// whitespace splitting, so each phone symbol such as "dh" or "ng" stays one whole term.
		PerFieldAnalyzerWrapper analyzer = new PerFieldAnalyzerWrapper(new StandardAnalyzer());
		analyzer.addAnalyzer("phone", new WhitespaceAnalyzer());
		// The true flag creates a new index and replaces any existing one in the folder.
		IndexWriter writer = new IndexWriter(new File(path), analyzer, true, IndexWriter.MaxFieldLength.UNLIMITED);
		String[][] docs = {
				{ "a.wav", "the king speaks", "dh ah k ih ng s p iy k s" },
				{ "b.wav", "the queen sings", "dh ah k w iy n s ih ng z" } };
		for (String[] d : docs) {
			Document doc = new Document();
			// The media path is stored and kept as one untokenized term, so results can show it
			// exactly as given, e.g. "b.wav".
			doc.add(new Field("mediaPath", d[0], Field.Store.YES, Field.Index.NOT_ANALYZED));
			// The word and phone fields are indexed for search only; they are not stored, so they
			// can't be read back from a hit.
			doc.add(new Field("word", d[1], Field.Store.NO, Field.Index.ANALYZED));
			doc.add(new Field("phone", d[2], Field.Store.NO, Field.Index.ANALYZED));
			writer.addDocument(doc);
		}
		// Closing the writer commits the documents; without it, a searcher opened later would find
		// an empty index.
		writer.close();
	}

	/**
	 * Runs main with the index path and search type as arguments, giving it line as standard
	 * input, and returns everything it printed.
	 */
	private String main(String type, String line) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(line.getBytes("UTF-8")));
		// Autoflush makes sure every println reaches the buffer before it is decoded.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			SpeechOverlay.main(new String[] { path, type });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	@Test
	public void mainAnswersAQueryLineOfEachType() throws Exception {
		// "queen" occurs only in b.wav's word text, so exactly one hit follows the header line.
		assertTrue(main("word", "queen\n").matches("query on word index:\\s+b.wav - [0-9.]+\\s+"));
		assertTrue(main("manual", "king\n").matches("query on manual index:\\s+a.wav - [0-9.]+\\s+"));
		// phones in any order and at any distance: "k" and "ng" are in both, "w" only in b.wav
		assertTrue(main("phone", "ng k\n").matches("query on phone index:\\s+a.wav - [0-9.]+\\s+b.wav - [0-9.]+\\s+"));
		// a.wav has "ng" but no "w", and only b.wav is expected, so the phones of a line must all
		// occur in a document.
		assertTrue(main("wordPhone", "w ng\n").matches("query on wordPhone index:\\s+b.wav - [0-9.]+\\s+"));
		// An empty input prints NO QUERY after the header. Removing \r lets the check pass with
		// either line separator.
		assertEquals("query on word index:\nNO QUERY\n", main("word", "").replace("\r", ""));
	}

	@Test
	public void factoriesBuildOverlaysOfTheTextGroupOnly() throws Exception {
		Properties props = new Properties();
		props.setProperty("indexWordPath", path);
		props.setProperty("indexPhonePath", path);
		props.setProperty("indexWordPhonePath", path);
		// Each factory reads the index path it needs from these properties.
		Overlay[] overlays = { new SpeechWordFactory().createOverlay(props),
				new SpeechPhoneFactory().createOverlay(props), new SpeechWordPhoneFactory().createOverlay(props) };
		// "sings" is a word only in b.wav; the phone "z" also occurs only in b.wav.
		String[] queries = { "sings", "z", "z" };
		for (int i = 0; i < overlays.length; i++) {
			ResultList rl = overlays[i].getQueryProcessor().executeQuery(new BaseQueryImpl(queries[i]), 0, 10);
			// The first result's object id is the stored mediaPath value.
			assertEquals("b.wav", rl.getAllResults().iterator().next().getTargetObject().getObjectId());
			assertTrue(overlays[i].isSupported(new FeatureGroupImpl(FeatureGroup.FeatureGroupNames.text)));
			assertFalse(overlays[i].isSupported(new FeatureGroupImpl(FeatureGroup.FeatureGroupNames.VisualDescriptor_ColorLayoutType)));
		}
		// For a word found in no document, this query processor returns null, not an empty list.
		assertNull(overlays[0].getQueryProcessor().executeQuery(new BaseQueryImpl("dragon"), 0, 10));
	}
}
