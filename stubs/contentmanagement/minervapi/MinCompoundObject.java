// Stand-in for the Minerva client API's compound object: a content object that also holds a list
// of content objects.
package contentmanagement.minervapi;

import eu.drararo.contentmanagement.ContentObject;
import eu.drararo.contentmanagement.Feature;
import eu.drararo.contentmanagement.FeatureGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A content object made of content objects; its feature groups are those of its parts, each
 * once, in the order the parts were added.
 */
public class MinCompoundObject extends MinContentObject {

	private final List<ContentObject> contentObjects = new ArrayList<ContentObject>();

	public MinCompoundObject(String id, FeatureGroup featureGroup, Feature[] features) {
		super(id, featureGroup, features);
	}

	public FeatureGroup[] getFeatureGroups() {
		List<FeatureGroup> groups = new ArrayList<FeatureGroup>();
		for (ContentObject co : contentObjects) {
			if (!groups.contains(co.getFeatureGroup()))
				groups.add(co.getFeatureGroup());
		}
		return groups.toArray(new FeatureGroup[groups.size()]);
	}

	public void addContentObject(ContentObject co) {
		contentObjects.add(co);
	}

	public Collection<ContentObject> getContentObjects() {
		return contentObjects;
	}

	public boolean removeContentObject(ContentObject co) {
		return contentObjects.remove(co);
	}
}
