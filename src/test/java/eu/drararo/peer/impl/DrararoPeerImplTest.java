/*
 * Runs the peer program as a separate Java process on sample data that sample/MakeSample.java
 * writes once into a class-wide temporary folder, and checks its exit status and printed results.
 * settings loads sample/peer.properties, points both index paths at that data and applies
 * key=value changes; runPeer stores the result in a new file and passes its path to
 * DrararoPeerImpl's main; idsPerQuery reduces the printed text to one id list per query. Servers
 * started for a test (MUFIN applications, a MinPeer) are closed in finally blocks. The last test
 * builds RegistryImpl and DrararoPeerImpl in this process from the same settings.
 */
package eu.drararo.peer.impl;

import static org.junit.Assert.*;

import eu.drararo.Programs;
import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.contentmanagement.FeatureGroupImpl;
import eu.drararo.peer.Peer;
import eu.drararo.peer.lucenetext.LuceneOverlay;
import eu.drararo.registry.impl.RegistryImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import messif.utility.Application;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import peer.MinPeer;

/**
 * The peer program on the sample data that the README's example makes, and the registry it builds.
 */
public class DrararoPeerImplTest {

	/**
	 * As a class rule the folder exists before makeSample runs and is deleted only after every
	 * test, so the sample data stays valid for all of them.
	 */
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Path of the generated sample data, set once in makeSample and read by settings and the
	 * registry test.
	 */
	private static String data;

	@BeforeClass
	public static void makeSample() throws Exception {
		data = new File(dir.getRoot(), "data").getPath();
		// Expected status 0, so a failing sample generator fails the class setup before any test
		// runs.
		run(0, "sample/MakeSample.java", data);
	}

	/** Runs a program, checks its exit status and returns what it printed. */
	private static String run(int status, String... mainAndArgs) throws Exception {
		Process process = Programs.java(mainAndArgs).start();
		// The "\A" delimiter makes next() return the whole stream as one token; reading all output
		// before waitFor keeps the child from blocking on a full pipe. A program that prints
		// nothing makes next() throw NoSuchElementException.
		String printed = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		// The printed text is the assertion message, so a wrong status shows what the program
		// wrote.
		assertEquals(printed, status, process.waitFor());
		return printed;
	}

	/** The sample settings on the test's data, changed by key=value pairs (an empty value removes). */
	private static Properties settings(String... changes) throws Exception {
		Properties props = new Properties();
		props.load(new FileInputStream("sample/peer.properties"));
		// Set after loading, so the generated data is used whatever the sample file holds for
		// these keys.
		props.setProperty("indexPath", data + "/text");
		props.setProperty("indexWordPath", data + "/speech");
		for (String change : changes) {
			// A limit of 2 keeps any further '=' in the value and keeps an empty value, so
			// "indexPath=" gives ["indexPath", ""] and removes the key; a change with no '=' has
			// no second element and throws.
			String[] keyValue = change.split("=", 2);
			if (keyValue[1].isEmpty())
				props.remove(keyValue[0]);
			else
				props.setProperty(keyValue[0], keyValue[1]);
		}
		return props;
	}

	private static String runPeer(int status, Properties props) throws Exception {
		// A fresh file per call, so each run reads only its own settings.
		File file = dir.newFile();
		props.store(new FileOutputStream(file), null);
		return run(status, DrararoPeerImpl.class.getName(), file.getPath());
	}

	/** The ids printed after each "Time to run the query" line, a list per query. */
	private static List<String> idsPerQuery(String printed) {
		List<String> lists = new ArrayList<String>();
		// The text before the first timing line becomes block 0, later dropped. In each block a
		// line like "0.5: img2" becomes "img2", a trailing "MUFIN query" or "Text query" header is
		// cut, and whitespace collapses, so "0.9: img1\n0.5: img2\n\nText query\n" gives "img1
		// img2".
		for (String block : printed.split("Time to run the query \\d+\\s*\n")) {
			lists.add(block.replaceAll("(?m)^[0-9.E-]+: (\\S+)$", "$1").replaceAll("(?s)\\s*(MUFIN|Text) query\\s*$", "")
					.trim().replaceAll("\\s+", " "));
		}
		// Drops block 0; output with no timing line gives an empty list.
		return lists.subList(1, lists.size());
	}

	@Test
	public void programPrintsMergedMufinAndTextResultsForTwoPeers() throws Exception {
		String port = String.valueOf(Programs.freePort());
		Application first = new Application(Integer.parseInt(port), "stubs/mufin-sample.xml");
		Application second = new Application(55555, "stubs/mufin-sample.xml");
		new Thread(first).start();
		new Thread(second).start();
		try {
			// Only mufinPort is changed, pointing the peer at the first application.
			String printed = runPeer(0, settings("mufinPort=" + port));
			assertTrue(printed.contains("Using remote mufin overlay : 127.0.0.1 - " + port));
			// the combined query: img1 and img4 hold title dflfd, img4 the spoken word, and the
			// MUFIN objects come in the order of their distance to the query's descriptors
			List<String> expected = Arrays.asList("img1 img2 img4 img3 img5 img6", "img1 img2 img4 img3 img5 img6",
					"img1 img2 img3 img4 img5 img6", "img1 img2");
			// One expected list per query the program runs, four in all.
			assertEquals(expected, idsPerQuery(printed));

			String minervaPort = String.valueOf(Programs.freePort());
			MinPeer minerva = new MinPeer(Integer.parseInt(minervaPort), "stubs/minerva-sample.txt");
			new Thread(minerva).start();
			try {
				// Removing indexPath leaves text search to the Minerva peer, yet the lists must
				// match the first run.
				printed = runPeer(0, settings("mufinPort=" + port, "indexPath=", "minervaHost=127.0.0.1",
						"minervaPort=" + minervaPort));
				// without the local index only the Minerva peer holds img1's title and tag
				assertTrue(printed.contains("Using remote minerva overlay : 127.0.0.1 - " + minervaPort));
				assertEquals(expected, idsPerQuery(printed));
			} finally {
				// Closed in finally so the port is released even when an assertion fails.
				minerva.close();
			}
		} finally {
			first.close();
			second.close();
		}
	}

	@Test
	public void settingsErrorsEndTheProgramWithStatusOne() throws Exception {
		// Each call pairs a setting combination with its message: MUFIN host without port, Minerva
		// port without host, remote Lucene without a collection, and local plus remote Lucene
		// together.
		assertTrue(runPeer(1, settings("mufinPort=")).contains("You have to define Mufin Port AND Mufin host"));
		assertTrue(runPeer(1, settings("minervaPort=1")).contains("You have to define Minerva Port AND Minerva host"));
		assertTrue(runPeer(1, settings("indexPath=", "luceneHost=127.0.0.1", "lucenePort=1"))
				.contains("You have to define Lucene Port AND Lucene host AND Lucene Collection"));
		assertTrue(runPeer(1, settings("luceneHost=127.0.0.1", "lucenePort=1", "luceneCollection=text"))
				.contains("Lucene Local and Lucene Remote have been defined."));
	}

	@Test
	public void registryBindsAnOverlayPerBackendAndThePeerSelectsByGroup() throws Exception {
		// Dropping both MUFIN keys leaves no MUFIN overlay; indexPhonePath reuses the speech data
		// so a phone overlay is also bound.
		Properties props = settings("mufinHost=", "mufinPort=", "indexPhonePath=" + data + "/speech");
		RegistryImpl registry = new RegistryImpl(props);
		String[] names = registry.list();
		// Sorted so the check does not depend on the order list returns.
		Arrays.sort(names);
		assertEquals("[LuceneText, SpeechPhoneOverlay, SpeechWordOverlay]", Arrays.toString(names));
		assertTrue(registry.lookup(RegistryImpl.TEXT_OVERLAY) instanceof LuceneOverlay);
		assertNull(registry.lookup(RegistryImpl.MUFIN_OVERLAY));

		props.setProperty("minervaHost", "127.0.0.1");
		props.setProperty("minervaPort", String.valueOf(Programs.freePort()));
		// With Minerva settings the text name binds a MinervaOverlay instead of LuceneOverlay, and
		// no Minerva peer runs on that port here.
		assertTrue(new RegistryImpl(props).lookup(RegistryImpl.TEXT_OVERLAY) instanceof MinervaOverlay);

		Peer peer = new DrararoPeerImpl(props);
		// Text, speech word and speech phone overlays; all three support the text group and none
		// the EdgeHistogram group.
		assertEquals(3, peer.getAllOverlays().length);
		assertEquals(3, peer.getOverlays(new FeatureGroupImpl(FeatureGroup.FeatureGroupNames.text)).length);
		assertEquals(0, peer.getOverlays(new FeatureGroupImpl(FeatureGroup.FeatureGroupNames.VisualDescriptor_EdgeHistogramType)).length);
		// Each call is expected to return a new analyser.
		assertNotSame(peer.getQueryAnalyser(), peer.getQueryAnalyser());
	}
}
