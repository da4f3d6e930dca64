/*
 * Keeps one shared registry from names to feature groups and creates a group on its first lookup,
 * so later lookups of that name return the same instance.
 */
package eu.drararo.contentmanagement;

import java.util.HashMap;

public class FeatureGroupManager {

	private static FeatureGroupManager instance=null;
	private HashMap<String, FeatureGroup> featureGroups=new HashMap<String, FeatureGroup>();

	private FeatureGroupManager() {

	}

	public static FeatureGroupManager getFeatureGroupManager() {
		if (instance==null)
			instance=new FeatureGroupManager();
		return instance;
	}

	public FeatureGroup getFeatureGroup(String featureGroupName) {
		FeatureGroup result=featureGroups.get(featureGroupName);
		if (result==null) {
			result=new FeatureGroupImpl(featureGroupName);
			featureGroups.put(featureGroupName, result);
		}
		return result;
	}
	
	/**
	 * This replaces any group already stored under the name, including one that getFeatureGroup
	 * created earlier.
	 */
	public void addFeatureGroup(String featureGroupName, FeatureGroup featureGroup) {
		featureGroups.put(featureGroupName, featureGroup);
	}
}
