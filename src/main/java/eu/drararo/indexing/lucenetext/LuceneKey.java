/*
 * Holds a term string together with a fixed TAG or TERM kind; subclasses choose the kind, and only
 * the term can change later through setTerm.
 */
package eu.drararo.indexing.lucenetext;

import eu.drararo.indexing.Key;

public abstract class LuceneKey implements Key
{
	enum TYPE
	{ 
		TAG, 
		TERM 
	};
	
	private TYPE   type;
	private String term;
	
	public LuceneKey(TYPE type, String term)
	{
		this.type = type;
		this.term = term;
	}

	/**
	 * The kind has exactly two values, so isTerm and isTag always give opposite answers.
	 */
	public boolean isTerm()
	{
		if (this.type == TYPE.TERM)
			return true;
		return false;
	}

	public boolean isTag()
	{
		if (this.type == TYPE.TAG)
			return true;
		return false;
	}
	
	public String getTerm()
	{
		return term;
	}

	/**
	 * @param term the term to set
	 */
	public void setTerm(String term)
	{
		this.term = term;
	}
}
