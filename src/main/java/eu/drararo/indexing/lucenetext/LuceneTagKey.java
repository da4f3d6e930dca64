/*
 * Key of kind TAG; the no-argument form starts with an empty term.
 */
package eu.drararo.indexing.lucenetext;

public class LuceneTagKey extends LuceneKey
{
	public LuceneTagKey(String tag)
	{
		super(TYPE.TAG, tag);
	}

	public LuceneTagKey()
	{
		super(TYPE.TAG, "");
	}
}
