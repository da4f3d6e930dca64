// Stand-in for the Minerva client API's content object: a plain holder of an id, a feature group
// and features.
package contentmanagement.minervapi;

import eu.drararo.contentmanagement.Feature;
import eu.drararo.contentmanagement.FeatureGroup;

/**
 * A content object holding what it was built with.
 */
public class MinContentObject {

	private final String id;
	private final FeatureGroup featureGroup;
	private final Feature[] features;

	public MinContentObject(String id, FeatureGroup featureGroup, Feature[] features) {
		this.id = id;
		this.featureGroup = featureGroup;
		this.features = features;
	}

	public String getID() {
		return id;
	}

	public Feature[] getAllFeatures() {
		return features;
	}

	public FeatureGroup getFeatureGroup() {
		return featureGroup;
	}
}
