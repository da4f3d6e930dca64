/*
 * Checks MUFIN overlays against stubs/mufin-sample.xml, whose first line is a query for img1 and
 * whose images are expected nearest first as img1, img2, and so on. answersQueries runs kNN, paged
 * kNN, approximate kNN and range queries on any overlay, and check verifies each list's ids and
 * scores. It is used for a local overlay over a loaded Algorithm and for a remote overlay that
 * MufinFactory builds against an Application on a free local port. Other tests cover a local
 * overlay over a DistributedAlgorithm's messaging and the factory's null on missing settings.
 */
package eu.drararo.peer.impl;

import static org.junit.Assert.*;

import eu.drararo.common.impl.MufinFactory;
import eu.drararo.indexing.impl.MufinIndexTest;
import eu.drararo.networking.impl.MufinPeerDescriptor;
import eu.drararo.peer.Overlay;
import eu.drararo.search.CompoundQuery;
import eu.drararo.search.Query;
import eu.drararo.search.ResultList;
import eu.drararo.search.ResultObject;

import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import messif.algorithms.Algorithm;
import messif.algorithms.DistributedAlgorithm;
import messif.network.Message;
import messif.network.NetworkNode;
import messif.utility.Application;

import org.junit.Test;

public class MufinOverlayTest {

	static final String DATA = "stubs/mufin-sample.xml";

	/** Asks for img1 by its five descriptors and by one: the sample's images come nearest first. */
	static void answersQueries(Overlay overlay) throws Exception {
		Query five = overlay.createQuery(Files.readAllLines(Paths.get(DATA)).get(0));
		// Keeps only the first part of the compound query, so one descriptor stands against all
		// five.
		Query one = overlay.createQuery(((CompoundQuery) five).getQueries().iterator().next().getQueryString());
		// Within 0.5 of img1: img1..img3 by ScalableColor alone, only img1 by all five
		int[] inRange = {3, 1};
		Query[] queries = {one, five};
		for (int i = 0; i < 2; i++) {
			queries[i].setType(Query.QueryType.TYPE_KNN);
			check(overlay.getQueryProcessor().executeQuery(queries[i], 0, 4), 4);
			// A later page starts after the first from answers
			ResultObject[] page = overlay.getQueryProcessor().executeQuery(queries[i], 2, 2).getAllResults().toArray(new ResultObject[0]);
			assertEquals(2, page.length);
			assertEquals("img3", page[0].getTargetObject().getObjectId());
			queries[i].setType(Query.QueryType.TYPE_APPROX_KNN);
			check(overlay.getQueryProcessor().executeQuery(queries[i], 0, 2), 2);
			queries[i].setType(Query.QueryType.TYPE_RANGE);
			queries[i].setRange(0.5f);
			check(overlay.getQueryProcessor().executeQuery(queries[i], 0, 10), inRange[i]);
		}
	}

	/**
	 * Ids must run img1, img2, ... in order and scores must not rise and stay in [0, 1]; last
	 * starts at 1, so scores 1.0, 0.8, 0.8 pass and 0.8 then 0.9 fail. The count of objects must
	 * equal count.
	 */
	static void check(ResultList results, int count) {
		int n = 0;
		float last = 1;
		for (ResultObject result : results.getAllResults()) {
			assertEquals("img" + ++n, result.getTargetObject().getObjectId());
			assertTrue(result.getAggregatedScore() <= last && result.getAggregatedScore() >= 0);
			last = result.getAggregatedScore();
		}
		assertEquals(count, n);
	}

	@Test
	public void localOverlayAnswersQueries() throws Exception {
		// The algorithm is filled by MufinIndexTest.load before the overlay wraps it.
		answersQueries(new MufinLocalOverlay(MufinIndexTest.load(new Algorithm())));
	}

	@Test
	public void localOverlayOfDistributedAlgorithmSendsMessages() throws Exception {
		DistributedAlgorithm algorithm = new DistributedAlgorithm(new NetworkNode("127.0.0.1", 1));
		MufinLocalOverlay overlay = new MufinLocalOverlay(algorithm);
		// The overlay's peer descriptor is the algorithm's own network node.
		assertEquals(algorithm.getThisNode(), overlay.getPeerDescriptor());

		// send must open a connection to this loopback listener and write a serialized Message,
		// which is read back; the backlog of 1 holds that connection until accept.
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		try {
			assertTrue(overlay.getConnection().send(overlay.getPeerDescriptor(), new MufinPeerDescriptor("127.0.0.1", listener.getLocalPort()), new Message()));
			Socket socket = listener.accept();
			assertTrue(new ObjectInputStream(socket.getInputStream()).readObject() instanceof Message);
			socket.close();
		} finally {
			listener.close();
		}
		// A local overlay refuses join and leave with UnsupportedOperationException.
		try {
			overlay.join(overlay.getPeerDescriptor(), overlay.getPeerDescriptor());
			fail();
		} catch (UnsupportedOperationException e) {
		}
		try {
			overlay.leave();
			fail();
		} catch (UnsupportedOperationException e) {
		}
	}

	/**
	 * Runs the application on its own thread and returns it so the caller can close it.
	 */
	static Application start(int port) throws Exception {
		Application application = new Application(port, DATA);
		new Thread(application).start();
		return application;
	}

	@Test
	public void remoteOverlayAnswersQueriesAndReconnectsOnce() throws Exception {
		// Binding port 0 finds a free loopback port, then closes it so the application can use it.
		ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = free.getLocalPort();
		free.close();
		Application application = start(port);
		try {
			Properties props = new Properties();
			props.setProperty("mufinHost", "127.0.0.1");
			props.setProperty("mufinPort", Integer.toString(port));
			MufinRemoteOverlay overlay = (MufinRemoteOverlay) new MufinFactory().createOverlay(props);
			answersQueries(overlay);

			// The application is restarted on the same port, and the same overlay object must
			// answer again.
			application.close();
			application = start(port);
			Query query = overlay.createQuery(Files.readAllLines(Paths.get(DATA)).get(0));
			query.setType(Query.QueryType.TYPE_KNN);
			// kNN with count 6 must return all six sample images in order.
			check(overlay.executeQuery(query, 0, 6), 6);
			overlay.disconnectFromApplication();
		} finally {
			application.close();
		}
	}

	@Test
	public void factoryWithoutHostOrPortGivesNull() {
		Properties props = new Properties();
		props.setProperty("mufinHost", "127.0.0.1");
		// Missing port, then missing host: both give null.
		assertNull(new MufinFactory().createOverlay(props));
		props = new Properties();
		props.setProperty("mufinPort", "1");
		assertNull(new MufinFactory().createOverlay(props));
	}
}
