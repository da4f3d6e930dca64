/*
 * Tests MufinIndex and MufinCompoundContentObject on the sample lines in stubs/mufin-sample.xml.
 * sample turns a line into a MetaObject under a chosen locator, and unit wraps it for insertion.
 * Both tests rely on equality that compares an object's data and ignores its locator.
 */
package eu.drararo.indexing.impl;

import static org.junit.Assert.*;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.contentmanagement.impl.MufinCompoundContentObject;
import eu.drararo.contentmanagement.impl.MufinContentObject;
import eu.drararo.indexing.IndexingUnit;
import eu.drararo.indexing.Key;
import eu.drararo.indexing.TargetObject;
import eu.drararo.search.CompoundQuery;
import eu.drararo.search.impl.MufinQuery;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import messif.algorithms.Algorithm;
import messif.objects.MetaObject;

import org.junit.Test;

public class MufinIndexTest {

	/** The objects of line n (1..6) of the sample data, under locator id. */
	public static MetaObject sample(int n, String id) throws Exception {
		String line = Files.readAllLines(Paths.get("stubs/mufin-sample.xml")).get(n - 1);
		return MufinQuery.createMetaObject(((CompoundQuery) MufinQuery.createQueries(line)).getQueries(), id);
	}

	static IndexingUnit unit(MetaObject object) {
		return new MufinIndexingUnit(new MufinContentObject(object, "x"));
	}

	/** Bulk-inserts img1..img6 of the sample data into algorithm. */
	public static Algorithm load(Algorithm algorithm) throws Exception {
		IndexingUnit[] units = new IndexingUnit[6];
		for (int i = 0; i < units.length; i++)
			units[i] = unit(sample(i + 1, "img" + (i + 1)));
		assertTrue(new MufinIndex(algorithm).insert(units));
		return algorithm;
	}

	@Test
	public void insertsDeletesAndListsWhatWasStored() throws Exception {
		MufinIndex index = new MufinIndex(new Algorithm());
		assertTrue(index.insert(new IndexingUnit[] {unit(sample(1, "img1")), unit(sample(2, "img2"))}));
		assertTrue(index.insert(unit(sample(3, "img3"))));

		Key[] keys = index.getAllKeys();
		TargetObject[][] rows = index.lookupAllKeys();
		// Three units went in over two inserts, one bulk and one single. So one key per stored
		// object is expected.
		assertEquals(3, keys.length);
		assertEquals(3, rows.length);
		Set<Key> keySet = new HashSet<Key>(Arrays.asList(keys));
		for (int i = 0; i < 3; i++) {
			// Building the key under locator "other" still equals the stored one, which shows keys
			// compare by data. Key i must also be at position i, so keys keep insertion order.
			Key key = unit(sample(i + 1, "other")).getKey();
			assertEquals(key, keys[i]);
			assertTrue(keySet.contains(key));
			assertEquals(1, rows[i].length);
			assertEquals("img" + (i + 1), rows[i][0].getObjectId());
		}
		// The key returned by getAllKeys is itself the looked-up target object.
		assertSame(keys[0], index.lookup(keys[0])[0]);

		// A data-equal object under another locator deletes the stored one, once
		IndexingUnit copy = unit(sample(2, "copy"));
		assertTrue(index.delete(copy));
		// The second delete finds nothing left and must return false.
		assertFalse(index.delete(copy));
		keys = index.getAllKeys();
		assertEquals(2, keys.length);
		// After img2 is gone the remaining order is img1, img3, and each key is a TargetObject.
		assertEquals("img3", ((TargetObject) keys[1]).getObjectId());
	}

	@Test
	public void compoundContentObjectHasOneObjectPerDescriptor() throws Exception {
		MufinCompoundContentObject compound = new MufinCompoundContentObject(sample(1, "img1"));
		assertEquals("img1", compound.getID());
		assertEquals(5, compound.getContentObjects().size());
		Set<String> names = new HashSet<String>();
		for (FeatureGroup group : compound.getFeatureGroups())
			names.add(group.getName());
		Set<String> expected = new HashSet<String>();
		for (FeatureGroup.FeatureGroupNames name : FeatureGroup.FeatureGroupNames.values())
			if (name.name().startsWith("VisualDescriptor_"))
				expected.add(name.name());
		assertEquals(expected, names);

		assertEquals(compound, new MufinCompoundContentObject(sample(1, "copy")));
		assertFalse(compound.equals(new MufinCompoundContentObject(sample(2, "img1"))));
	}
}
