/*
 * Reads the first line of a sample file of visual descriptors once, then runs
 * MufinQuery.createQueries on it and on pieces of it. A text with one descriptor gives a single
 * query of that descriptor's group. The full sample gives a compound query whose five parts match
 * the queries built from a general query plus a feature group. The tests also cover parsing from
 * several threads, refusing input with no usable descriptor, and the limits on range and mode.
 */
package eu.drararo.search.impl;

import static org.junit.Assert.*;

import eu.drararo.contentmanagement.FeatureGroupImpl;
import eu.drararo.search.BaseQueryImpl;
import eu.drararo.search.CompoundQuery;
import eu.drararo.search.Query;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.NoSuchElementException;

import org.junit.Test;

public class MufinQueryTest {

	/**
	 * Loaded once when the class initializes. A read failure is wrapped in an unchecked exception,
	 * so the class fails to initialize and none of its tests run.
	 */
	static final String IMG1 = readImg1();

	static String readImg1() {
		try {
			// Only the first line is read, so the whole sample must sit on one line. The path is
			// resolved against the working directory.
			return Files.readAllLines(Paths.get("stubs/mufin-sample.xml")).get(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void oneDescriptorGivesAQueryOfItsGroup() throws Exception {
		// Since '.' doesn't match line breaks, this relies on the single-line sample. The lazy .*?
		// stops at the first closing tag, so only the EdgeHistogramType element is kept.
		String edgeHistogram = IMG1.replaceAll(".*(<VisualDescriptor type=\"EdgeHistogramType\">.*?</VisualDescriptor>).*", "$1");
		Query query = MufinQuery.createQueries(edgeHistogram);
		assertEquals("VisualDescriptor_EdgeHistogramType", query.getFeatureGroup().getName());
		assertEquals(1, MufinQuery.createMetaObject(Collections.singletonList(query), "q").getObjectCount());
	}

	@Test
	public void descriptorsGiveACompoundQueryWhosePartsReparse() throws Exception {
		// The cast holds because the full sample has more than one descriptor.
		CompoundQuery compound = (CompoundQuery) MufinQuery.createQueries(IMG1);
		assertEquals(5, compound.size());
		for (Query part : compound.getQueries()) {
			// Each part's string is its own descriptor, which a general query of its group finds again
			Query general = new BaseQueryImpl(part.getQueryString());
			general.setFeatureGroup(new FeatureGroupImpl(part.getFeatureGroup().getName()));
			// dataEquals ignores locators, so only the parsed descriptor data is compared.
			assertTrue(new MufinQuery(general).getMufinObject().dataEquals(((MufinQuery) part).getMufinObject()));
		}

		// Type names with the VisualDescriptor_ prefix are read too
		Query general = new BaseQueryImpl(IMG1.replace("type=\"", "type=\"VisualDescriptor_"));
		// The feature group decides which descriptor of the whole sample the general query reads.
		general.setFeatureGroup(new FeatureGroupImpl("VisualDescriptor_ColorLayoutType"));
		// Takes the third part in the compound's iteration order.
		Query colorLayout = compound.getQueries().toArray(new Query[0])[2];
		assertEquals("VisualDescriptor_ColorLayoutType", colorLayout.getFeatureGroup().getName());
		assertTrue(new MufinQuery(general).getMufinObject().dataEquals(((MufinQuery) colorLayout).getMufinObject()));
	}

	@Test
	public void queriesAreParsedInParallel() throws Exception {
		// Threads can't fail the test by throwing, so a failure is stored here and checked after
		// all threads finish; if several threads fail, only the last one stored remains.
		final Throwable[] failure = new Throwable[1];
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread(() -> {
				try {
					for (int i = 0; i < 200; i++)
						assertEquals(5, ((CompoundQuery) MufinQuery.createQueries(IMG1)).size());
				} catch (Throwable e) {
					failure[0] = e;
				}
			});
			threads[t].start();
		}
		// Joining waits for every thread, and it also makes each thread's write to failure visible
		// to this thread.
		for (Thread thread : threads)
			thread.join();
		assertNull(failure[0]);
	}

	@Test
	public void missingDescriptorOrGroupIsRefused() throws Exception {
		try {
			// Text without any descriptor is refused with NoSuchElementException.
			MufinQuery.createQueries("<title>no descriptors</title>");
			fail();
		} catch (NoSuchElementException e) {
		}
		Query general = new BaseQueryImpl(IMG1);
		try {
			// A general query that has no feature group is refused.
			new MufinQuery(general);
			fail();
		} catch (NoSuchElementException e) {
		}
		// A group the sample has no descriptor for is refused as well.
		general.setFeatureGroup(new FeatureGroupImpl("VisualDescriptor_DominantColorType"));
		try {
			new MufinQuery(general);
			fail();
		} catch (NoSuchElementException e) {
		}
	}

	@Test
	public void onlyFullModeAndNonNegativeRangeAreAccepted() throws Exception {
		// Reparsing the first part's string gives a single query of one descriptor.
		Query query = MufinQuery.createQueries(((CompoundQuery) MufinQuery.createQueries(IMG1)).getQueries().iterator().next().getQueryString());
		// Zero is the lowest accepted range; any negative value throws an exception.
		query.setRange(0);
		assertEquals(0, query.getRange(), 0);
		try {
			query.setRange(-0.5f);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			query.setMode(Query.QueryMode.MODE_INCREMENTAL);
			fail();
		} catch (IllegalArgumentException e) {
		}
		// The refused change leaves the mode at full.
		assertEquals(Query.QueryMode.MODE_FULL, query.getMode());
	}
}
