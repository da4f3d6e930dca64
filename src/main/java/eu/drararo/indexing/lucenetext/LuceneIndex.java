/*
 * Fills the Index contract for the Lucene text overlay, but every insert, delete, lookup and key
 * listing throws the same static unsupportedException from AbstractLuceneOverlay instead of
 * returning a result.
 */
package eu.drararo.indexing.lucenetext;

import eu.drararo.indexing.Index;
import eu.drararo.indexing.IndexingUnit;
import eu.drararo.indexing.Key;
import eu.drararo.indexing.TargetObject;
import eu.drararo.peer.lucene.AbstractLuceneOverlay;

public class LuceneIndex implements Index
{
	@Override
	public boolean delete(IndexingUnit iu)
	{
		throw AbstractLuceneOverlay.unsupportedException;
	}

	@Override
	public Key[] getAllKeys()
	{
		throw AbstractLuceneOverlay.unsupportedException;
	}

	@Override
	public boolean insert(IndexingUnit iu)
	{
		throw AbstractLuceneOverlay.unsupportedException;
	}

	@Override
	public boolean insert(IndexingUnit[] ius)
	{
		throw AbstractLuceneOverlay.unsupportedException;
	}

	@Override
	public TargetObject[] lookup(Key k)
	{
		throw AbstractLuceneOverlay.unsupportedException;
	}

	@Override
	public TargetObject[][] lookupAllKeys()
	{
		throw AbstractLuceneOverlay.unsupportedException;
	}
}
