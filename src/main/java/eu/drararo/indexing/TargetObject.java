package eu.drararo.indexing;

/**
 * This interface should be implemented by all objects returned as a result of
 * a query.
 *
 */
public interface TargetObject 
{
	/**
     * This method gets the name of the TargetObject. 
     * @return String a String with the name of the TargetObject
     */
	String getObjectId();
	

}
