/*
 * Exercises LuceneOverlay on indexes made through the overlay's own Index in a new temporary
 * folder per test. sampleIndex inserts three units, img1 and img2 as term text and img3 as the tag
 * "king", and returns the path, on which each test opens overlays. The tests cover ranked, tag and
 * random-access queries; a remote overlay served over RMI by LuceneTextOverlayServer in a separate
 * process, including a server restart; insert and delete; key listing; and LuceneIndexingUnit's
 * type checks.
 */
package eu.drararo.peer.lucenetext;

import static org.junit.Assert.*;

import eu.drararo.indexing.Index;
import eu.drararo.indexing.IndexingUnit;
import eu.drararo.indexing.Key;
import eu.drararo.indexing.TargetObject;
import eu.drararo.indexing.lucenetext.LuceneIndexingUnit;
import eu.drararo.indexing.lucenetext.LuceneKey;
import eu.drararo.indexing.lucenetext.LuceneTagKey;
import eu.drararo.indexing.lucenetext.LuceneTargetObject;
import eu.drararo.indexing.lucenetext.LuceneTermKey;
import eu.drararo.indexing.speech.SpeechTargetObject;
import eu.drararo.search.BaseQueryImpl;
import eu.drararo.search.ResultList;
import eu.drararo.search.ResultObject;

import eu.drararo.Programs;
import eu.drararo.common.lucenetext.LuceneTextFactory;
import eu.drararo.peer.Overlay;

import java.io.File;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Local text search and indexing through LuceneOverlay, on an index made by its own indexer.
 */
public class LuceneOverlayTest {

	/**
	 * A per-test rule, so each test gets its own empty folder.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Each call opens a new overlay on the path; tests open one again after an insert or delete to
	 * query the changed index.
	 */
	private LuceneOverlay overlay(String path) {
		Properties props = new Properties();
		props.setProperty(LuceneOverlay.INDEXPATH_PROPERTY, path);
		return new LuceneOverlay(props);
	}

	private static List<String> ids(ResultList rl) {
		List<String> ids = new ArrayList<String>();
		for (ResultObject r : rl.getAllResults())
			ids.add(r.getTargetObject().getObjectId());
		return ids;
	}

	private static List<String> ids(TargetObject[] targets) {
		List<String> ids = new ArrayList<String>();
		for (TargetObject t : targets)
			ids.add(t.getObjectId());
		return ids;
	}

	/** Indexes img1..img3 through the overlay's index and returns the path. */
	private String sampleIndex() throws Exception {
		String path = dir.newFolder().getPath();
		Index index = overlay(path).getIndices()[0];
		// Plain text becomes a term key and "king" for img3 a tag key, so plain and tag queries
		// find different objects.
		assertTrue(index.insert(new IndexingUnit[] {
				new LuceneIndexingUnit(new LuceneTermKey("the king and the king's castle"), new LuceneTargetObject("img1")),
				new LuceneIndexingUnit(new LuceneTermKey("a queen meets the king"), new LuceneTargetObject("img2")),
				new LuceneIndexingUnit(new LuceneTagKey("king"), new LuceneTargetObject("img3")) }));
		return path;
	}

	@Test
	public void rankedTagAndRandomAccessQueries() throws Exception {
		LuceneOverlay overlay = overlay(sampleIndex());
		ResultList rl = overlay.getQueryProcessor().executeQuery(new BaseQueryImpl("king queen"), 0, 10);
		// img2 holds both words and ranks first; img3's king is only a tag, so the plain query
		// finds two objects.
		assertEquals("img2", ids(rl).get(0));
		assertEquals(2, ids(rl).size());
		float previous = 1f;
		for (ResultObject r : rl.getAllResults()) {
			assertTrue(r.getAggregatedScore() <= previous);
			previous = r.getAggregatedScore();
		}
		// Start 1 of two matches leaves one; start 3 gives an empty list.
		assertEquals(1, ids(overlay.getQueryProcessor().executeQuery(new BaseQueryImpl("king"), 1, 10)).size());
		assertEquals(0, ids(overlay.getQueryProcessor().executeQuery(new BaseQueryImpl("king"), 3, 1)).size());
		assertEquals("[img3]", ids(overlay.getQueryProcessor().executeQuery(new BaseQueryImpl("<tag>king</tag>"), 0, 10)).toString());
		// No match gives null, not an empty list.
		assertNull(overlay.getQueryProcessor().executeQuery(new BaseQueryImpl("dragon"), 0, 10));
		ResultList random = overlay.getQueryProcessor().executeRandomAccessQuery(new BaseQueryImpl("king"), new String[] { "img2", "nothere" });
		// Only asked ids present in the index come back.
		assertEquals("[img2]", ids(random).toString());
	}

	@Test
	public void remoteOverlayAnswersAndReconnectsAfterARestart() throws Exception {
		String path = sampleIndex();
		String registryPort = String.valueOf(Programs.freePort());
		String stubPort = String.valueOf(Programs.freePort());
		// Arguments are the registry port, host, index path, collection name and stub port; output
		// goes to a log file so the child cannot block on a full pipe.
		ProcessBuilder server = Programs.java(LuceneTextOverlayServer.class.getName(), registryPort, "127.0.0.1", path, "text", stubPort)
				.redirectOutput(new File(dir.getRoot(), "server.log"));
		Process process = server.start();
		try {
			Properties props = new Properties();
			props.setProperty(LuceneRemoteOverlay.LUCENE_HOST_PROP, "127.0.0.1");
			props.setProperty(LuceneRemoteOverlay.LUCENE_PORT_PROP, registryPort);
			props.setProperty(LuceneRemoteOverlay.LUCENE_COLLECTION_NAME, "text");
			Overlay overlay = connect(props);
			assertTrue(overlay instanceof LuceneRemoteOverlay);
			assertEquals("[img2, img1]", ids(overlay.getQueryProcessor().executeQuery(new BaseQueryImpl("queen king"), 0, 10)).toString());
			assertEquals("[img3]", ids(overlay.getQueryProcessor().executeRandomAccessQuery(new BaseQueryImpl("<DrararoMMObject/>"), new String[] { "img3" })).toString());

			// After the restart connect waits for the new binding, and the first overlay object
			// must answer again.
			process.destroy();
			process.waitFor();
			process = server.start();
			connect(props);
			assertEquals("[img3]", ids(overlay.getQueryProcessor().executeQuery(new BaseQueryImpl("<tag>king</tag>"), 0, 10)).toString());
		} finally {
			process.destroy();
		}
	}

	/** The factory's overlay, once the server has bound its collection. */
	private static Overlay connect(Properties props) throws Exception {
		// Up to 101 lookups 100 ms apart, about ten seconds, before the last exception is
		// rethrown.
		for (int i = 0; ; i++) {
			try {
				// The lookup only confirms the "text" collection is bound before the factory
				// builds the overlay.
				LocateRegistry.getRegistry("127.0.0.1", Integer.parseInt(props.getProperty(LuceneRemoteOverlay.LUCENE_PORT_PROP))).lookup("text");
				return new LuceneTextFactory().createOverlay(props);
			} catch (Exception e) {
				if (i == 100)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void insertedUnitsAreFoundThenDeleted() throws Exception {
		String path = sampleIndex();
		Index index = overlay(path).getIndices()[0];
		IndexingUnit unit = new LuceneIndexingUnit(new LuceneTagKey("castle"), new LuceneTargetObject("img4"));
		assertTrue(index.insert(unit));
		// Tag castle for img4 is kept apart from term castle in img1's text.
		assertEquals("[img4]", ids(overlay(path).getQueryProcessor().executeQuery(new BaseQueryImpl("<tag>castle</tag>"), 0, 10)).toString());
		assertEquals("[img1]", ids(index.lookup(new LuceneTermKey("castle"))).toString());
		assertEquals("[img3]", ids(index.lookup(new LuceneTagKey("king"))).toString());

		assertTrue(index.delete(unit));
		// After the delete the tag query finds nothing, while the term query still finds img1
		// alone.
		assertNull(overlay(path).getQueryProcessor().executeQuery(new BaseQueryImpl("<tag>castle</tag>"), 0, 10));
		assertEquals(1, overlay(path).getQueryProcessor().executeQuery(new BaseQueryImpl("castle"), 0, 10).getAllResults().size());
	}

	@Test
	public void keysListEveryTermOfBothFieldsWithTheirObjects() throws Exception {
		Index index = overlay(sampleIndex()).getIndices()[0];
		Key[] keys = index.getAllKeys();
		TargetObject[][] rows = index.lookupAllKeys();
		// getAllKeys and lookupAllKeys are parallel: row i holds the objects of key i.
		assertEquals(keys.length, rows.length);
		List<String> terms = new ArrayList<String>();
		for (int i = 0; i < keys.length; i++) {
			LuceneKey key = (LuceneKey) keys[i];
			terms.add((key.isTag() ? "tag:" : "") + key.getTerm());
			assertEquals(ids(index.lookup(key)), ids(rows[i]));
		}
		// Words such as "the", "a" and "and" do not appear as keys, and the tag key follows the
		// term keys.
		assertEquals("[castle, king, meets, queen, tag:king]", terms.toString());
		// The term king covers img1 and img2; img3's king is only a tag.
		assertEquals("[img1, img2]", ids(rows[terms.indexOf("king")]).toString());
	}

	@Test
	public void indexingUnitsTakeOnlyLuceneKeysAndTargets() throws Exception {
		try {
			// A null key is refused with this message.
			new LuceneIndexingUnit(null, new LuceneTargetObject("img1"));
			fail();
		} catch (Exception e) {
			assertEquals("The key is not a Lucene Key", e.getMessage());
		}
		try {
			// A target object that is not a Lucene one is refused, even with a valid key.
			new LuceneIndexingUnit(new LuceneTermKey("king"), new SpeechTargetObject("img1"));
			fail();
		} catch (Exception e) {
			assertEquals("The targetObject is not a Lucene TargetObject", e.getMessage());
		}
	}
}
