package eu.drararo.contentmanagement;

/**
 * A feature only needs to report the group it belongs to.
 */
public interface Feature {

	/**
	 * getFeatureGroup
	 * @return feature group the feature belongs to
	 */
	public FeatureGroup getFeatureGroup();
}
