/*
 * Key of kind TERM; the no-argument form starts with an empty term.
 */
package eu.drararo.indexing.lucenetext;

public class LuceneTermKey extends LuceneKey
{

	public LuceneTermKey(String term)
	{
	    super(TYPE.TERM, term);
	}

	public LuceneTermKey()
    {
		super(TYPE.TERM, "");
	}
}
