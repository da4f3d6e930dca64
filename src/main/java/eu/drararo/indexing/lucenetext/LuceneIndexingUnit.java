/*
 * Pairs a Lucene key with a Lucene target object, checking both types once at construction so the
 * getters can return them without further checks.
 */
package eu.drararo.indexing.lucenetext;

import eu.drararo.indexing.IndexingUnit;
import eu.drararo.indexing.Key;
import eu.drararo.indexing.TargetObject;

public class LuceneIndexingUnit implements IndexingUnit
{
	private Key         key;
	private TargetObject targetObject;

	/**
	 * A null key or target fails its instanceof check and is rejected like a wrong type, with a
	 * checked Exception the caller must handle.
	 */
	public LuceneIndexingUnit(Key key, TargetObject targetObject) throws Exception 
	{
		if (!(key instanceof LuceneKey)) 
		{
			throw new Exception("The key is not a Lucene Key");
		}
		if (!(targetObject instanceof LuceneTargetObject)) 
		{
			throw new Exception("The targetObject is not a Lucene TargetObject");
		}
		this.key = key;
		this.targetObject = targetObject;
	}

	@Override
	public Key getKey() 
	{
		return this.key;
	}

	@Override
	public TargetObject getTargetObject() 
	{
		return this.targetObject;
	}
}
