/*
 * Checks the shared query model. The feature group registry hands out one instance per name, and
 * feature groups of different classes compare equal by name. Base queries compare by their string
 * regardless of letter case, and a compound query reports its parts' strings and groups in the
 * order they were added.
 */
package eu.drararo.search;

import static org.junit.Assert.*;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.contentmanagement.FeatureGroupImpl;
import eu.drararo.contentmanagement.FeatureGroupManager;
import eu.drararo.contentmanagement.impl.MufinFeatureGroup;

import org.junit.Test;

/**
 * The content and query model that the overlays and the query analyser share.
 */
public class QueryModelTest {

	@Test
	public void featureGroupsAreKeptOnePerNameAndMatchedByName() {
		// The manager is reached through a static accessor. The group added below is returned by a
		// second call, so the registry's contents are shared by all callers.
		FeatureGroupManager manager = FeatureGroupManager.getFeatureGroupManager();
		FeatureGroup text = manager.getFeatureGroup("text");
		assertSame(text, manager.getFeatureGroup("text"));
		FeatureGroup mufin = new MufinFeatureGroup("VisualDescriptor_ColorLayoutType");
		manager.addFeatureGroup("VisualDescriptor_ColorLayoutType", mufin);
		assertSame(mufin, FeatureGroupManager.getFeatureGroupManager().getFeatureGroup("VisualDescriptor_ColorLayoutType"));

		// This group is built from the name enum rather than from a string. It still equals the
		// differently classed group of the same name, and the hash codes agree as well.
		FeatureGroup named = new FeatureGroupImpl(FeatureGroup.FeatureGroupNames.VisualDescriptor_ColorLayoutType);
		assertEquals(mufin, named);
		assertEquals(mufin.hashCode(), new MufinFeatureGroup(named.getName()).hashCode());
		assertNotEquals(mufin, text);
	}

	@Test
	public void queriesCompareByStringAndCompoundsCollectTheirParts() {
		// The copy's weight of 2 shows that the last constructor argument is the weight.
		BaseQueryImpl king = new BaseQueryImpl("<tag>King</tag>", 3f, 2f);
		assertEquals(Query.QueryType.TYPE_KNN, king.getType());
		// The two queries count as equal even though the letter case, range and weight all differ.
		assertEquals(king, new BaseQueryImpl("<tag>king</tag>"));
		king.setFeatureGroup(new FeatureGroupImpl(FeatureGroup.FeatureGroupNames.text));
		// The copy holds the same feature group instance as the original, not a new one.
		BaseQueryImpl copy = new BaseQueryImpl(king);
		assertSame(king.getFeatureGroup(), copy.getFeatureGroup());
		assertEquals(2f, copy.getWeight(), 0f);

		BaseCompoundQueryImpl compound = new BaseCompoundQueryImpl(0.5f, 1f, QueryAnalyser.AggregateFunction.FuzzyOR);
		assertEquals("", compound.getQueryString());
		compound.addQuery(king);
		compound.addQuery(new BaseQueryImpl("queen"));
		compound.setFeatureGroup(king.getFeatureGroup());
		// Setting a feature group on the compound itself has no effect; its parts keep their own
		// groups.
		assertNull(compound.getFeatureGroup());
		assertEquals("<tag>King</tag>\nqueen\n", compound.getQueryString());
		// The list has one entry per part, in order; the second query was given no group, so its
		// entry is null.
		assertEquals("[text, null]", java.util.Arrays.toString(compound.getFeatureGroups()));
		// Removal matches parts by case-insensitive string equality, so "QUEEN" removes "queen".
		assertTrue(compound.removeQuery(new BaseQueryImpl("QUEEN")));
		assertEquals(1, compound.size());
		// The header shows the part count, the range and the weight, then each part's string on
		// its own line, indented by eight spaces.
		assertTrue(compound.toString().startsWith("CompoundQuery : (1) - range = 0.5 - weight = 1.0\n        <tag>King</tag>\n"));
	}
}
