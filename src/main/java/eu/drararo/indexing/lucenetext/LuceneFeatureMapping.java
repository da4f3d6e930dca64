/*
 * Gives the Lucene text overlay a FeatureMapping whose two methods both throw the overlay's shared
 * unsupportedException, so no indexing units are ever produced through this mapping.
 */
package eu.drararo.indexing.lucenetext;

import eu.drararo.contentmanagement.ContentObject;
import eu.drararo.contentmanagement.Feature;
import eu.drararo.indexing.FeatureMapping;
import eu.drararo.indexing.IndexingUnit;
import eu.drararo.peer.lucene.AbstractLuceneOverlay;

public class LuceneFeatureMapping implements FeatureMapping
{
	@Override
	public IndexingUnit createIndexingUnit(
			Feature f,
			ContentObject co)
	{
		throw AbstractLuceneOverlay.unsupportedException;
	}

	@Override
	public IndexingUnit[] createIndexingUnits(
			Feature[] f,
			ContentObject co)
	{
		throw AbstractLuceneOverlay.unsupportedException;
	}

}
