package eu.drararo.contentmanagement;

import java.util.Collection;

/**
 * A content object made of other content objects, each possibly carrying its own feature group.
 */
public interface CompoundContentObject extends ContentObject {

	/**
	 * @return array of available FeatureGroups
	 */
	public FeatureGroup[] getFeatureGroups();
	
	/**
	 * Add the content object to compound object
	 * @param co content object added to the compound object
	 */
	public void addContentObject(ContentObject co);
	
	/**
	 * @return Collection of contained objects
	 */
	public Collection<? extends ContentObject> getContentObjects();
	
	/**
	 * Removes a contained object
	 * @param co content object to be removed
	 * @return true if the object was present and was removed
	 */
	public boolean removeContentObject(ContentObject co);
}
