/*
 * Serializable target object whose id is the filename given at construction, so the id survives
 * serialization along with the object.
 */
package eu.drararo.indexing.lucenetext;

import eu.drararo.indexing.TargetObject;

import java.io.Serializable;

public class LuceneTargetObject implements TargetObject, Serializable
{
	private static final long serialVersionUID = 3699744683674712831L;
	
    private String filename;

    public LuceneTargetObject(String filename)
    {
       this.filename = filename;
    }

    @Override
    public String getObjectId()
    {
        return filename;
    }

    @Override
    public String toString()
    {
        // The id is shown after a fixed label to make logged objects recognisable.
        return "LuceneTargetObject - objectId = " + getObjectId();
    }

}
