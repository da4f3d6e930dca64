package eu.drararo.peer.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.drararo.common.impl.MinervaFactory;
import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.contentmanagement.FeatureGroupImpl;
import eu.drararo.networking.OverlayNetwork;
import eu.drararo.peer.Overlay;
import eu.drararo.search.Query;
import eu.drararo.search.ResultList;
import eu.drararo.search.ResultObject;

import java.net.ServerSocket;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import peer.MinPeer;

/**
 * MinervaFactory and MinervaOverlay against the stand-in Minerva peer, serving
 * stubs/minerva-sample.txt on a free port of 127.0.0.1.
 */
public class MinervaOverlayTest {

	private static MinPeer peer;
	private static Overlay overlay;

	@BeforeClass
	public static void startPeer() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed right away so
		// MinPeer can bind that port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		peer = new MinPeer(port, "stubs/minerva-sample.txt");
		new Thread(peer).start();
		overlay = new MinervaFactory().createOverlay(props("127.0.0.1", String.valueOf(port)));
	}

	@AfterClass
	public static void stopPeer() throws Exception {
		peer.close();
	}

	/**
	 * A null argument leaves its key unset, which is how factoryNeedsHostAndPort builds incomplete
	 * settings.
	 */
	private static Properties props(String host, String port) {
		Properties props = new Properties();
		if (host != null)
			props.setProperty("minervaHost", host);
		if (port != null)
			props.setProperty("minervaPort", port);
		return props;
	}

	/** "id:score ..." of a result list, in its order */
	private static String idsAndScores(ResultList results) {
		StringBuilder s = new StringBuilder();
		for (ResultObject r : results.getAllResults())
			s.append(r.getTargetObject().getObjectId()).append(':').append(r.getAggregatedScore()).append(' ');
		// trim drops the last space; an empty list gives "".
		return s.toString().trim();
	}

	@Test
	public void rankedQueryScoresShareOfWordsBestFirst() {
		Query query = overlay.createQuery("<title>dflfd</title><tag>king</tag>\n");
		ResultList results = overlay.getQueryProcessor().executeQuery(query, 0, 10);
		// img1 holds both words; img2 and img4 one each, in collection order
		assertEquals("img1:1.0 img2:0.5 img4:0.5", idsAndScores(results));
		// The estimate counts every match, three here, not only those returned.
		assertEquals(3, results.getEstimatedNumResults());
		assertEquals("text", results.getFeatureGroups()[0].getName());
		// One feature group with weight 1, and the top result carries one score, 1.
		assertArrayEquals(new float[] { 1 }, results.getWeights(), 0);
		assertArrayEquals(new float[] { 1 }, results.getAllResults().iterator().next().getScores(), 0);

		// Start 1 and count 1 return just the second-ranked object, while the estimate still
		// counts all three matches.
		ResultList slice = overlay.getQueryProcessor().executeQuery(overlay.createQuery(query), 1, 1);
		assertEquals("img2:0.5", idsAndScores(slice));
		assertEquals(3, slice.getEstimatedNumResults());
	}

	@Test
	public void randomAccessGivesScoresOfKnownIds() {
		Query query = overlay.createQuery("<tag>king</tag>");
		ResultList results = overlay.getQueryProcessor().executeRandomAccessQuery(query,
				new String[] { "img3", "img2", "unknown" });
		// Results follow the asked order; img3 is known but lacks "king" so scores 0.0, and the
		// unknown id is left out.
		assertEquals("img3:0.0 img2:1.0", idsAndScores(results));
	}

	@Test
	public void onlyTextGroupIsSupported() {
		assertTrue(overlay.isSupported(new FeatureGroupImpl(FeatureGroup.FeatureGroupNames.text)));
		assertFalse(overlay.isSupported(new FeatureGroupImpl(FeatureGroup.FeatureGroupNames.VisualDescriptor_ScalableColorType)));
		assertFalse(overlay.isSupported(new FeatureGroupImpl(FeatureGroup.FeatureGroupNames.VisualDescriptor_EdgeHistogramType)));
	}

	@Test
	public void factoryNeedsHostAndPort() {
		// Missing either setting makes the factory return null instead of an overlay.
		assertNull(new MinervaFactory().createOverlay(props("127.0.0.1", null)));
		assertNull(new MinervaFactory().createOverlay(props(null, "1")));
	}

	@Test
	public void sendReachesThePeer() {
		OverlayNetwork network = overlay.getOverlayNetwork();
		// The message goes from the peer's descriptor to itself; send reports the peer's answer as
		// a boolean.
		assertTrue(network.getConnection().send(network.getPeerDescriptor(), network.getPeerDescriptor(), "hello"));
		// the answer is the peer's: it refuses an empty message
		assertFalse(network.getConnection().send(network.getPeerDescriptor(), network.getPeerDescriptor(), ""));
	}
}
