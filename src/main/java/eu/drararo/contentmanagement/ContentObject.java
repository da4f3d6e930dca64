package eu.drararo.contentmanagement;

/**
 * Basic representation of data object.
 *
 */
public interface ContentObject {

	/**
	 * @return The id of the Content Object in the minimal peer (currently it is a String
	 * representing the url to reach the resource)
	 */
	public String getID();

	/**
	 *   	Returns all features. 
	 */
	public Feature[] getAllFeatures();
	
	/**
	 * 		returns FeatureGroup 
	 */
	public FeatureGroup getFeatureGroup();
}
