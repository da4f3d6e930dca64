// Stand-in for the Minerva client API's feature: a plain holder of the group it belongs to.
package contentmanagement.minervapi;

import eu.drararo.contentmanagement.FeatureGroup;

/**
 * A feature, known only by its feature group.
 */
public class MinFeature {

	private final FeatureGroup featureGroup;

	public MinFeature(FeatureGroup featureGroup) {
		this.featureGroup = featureGroup;
	}

	public FeatureGroup getFeatureGroup() {
		return featureGroup;
	}
}
