/*
 * Index over a path given at construction whose methods do no indexing work: both inserts and
 * delete answer false, and lookups and key listing answer null.
 */
package eu.drararo.indexing.speech;

import eu.drararo.indexing.Index;
import eu.drararo.indexing.IndexingUnit;
import eu.drararo.indexing.Key;
import eu.drararo.indexing.TargetObject;

public class SpeechIndex implements Index
{
	private String indexPath;
	
	public SpeechIndex(String indexPath)
	{
		this.indexPath = indexPath;
	}
	
	@Override
	public boolean delete(IndexingUnit iu)
	{
		return false;
	}

	@Override
	public Key[] getAllKeys()
	{
		// Callers of this index must handle null here and from both lookup methods.
		return null;
	}

	@Override
	public boolean insert(IndexingUnit iu)
	{
		return false;
	}

	@Override
	public boolean insert(IndexingUnit[] ius)
	{
		return false;
	}

	@Override
	public TargetObject[] lookup(Key k)
	{
		return null;
	}

	@Override
	public TargetObject[][] lookupAllKeys()
	{
		return null;
	}

}
