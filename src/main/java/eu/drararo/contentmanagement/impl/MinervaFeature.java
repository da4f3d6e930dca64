/*
 * Wraps a Minerva feature and answers feature group requests by asking that feature, keeping no
 * other state.
 */
package eu.drararo.contentmanagement.impl;

import contentmanagement.minervapi.MinFeature;

import eu.drararo.contentmanagement.Feature;
import eu.drararo.contentmanagement.FeatureGroup;

public class MinervaFeature implements Feature {

	private MinFeature minervaFeature;
	
	public MinervaFeature(MinFeature minervaFeature) {
		this.minervaFeature=minervaFeature;
	}

	public FeatureGroup getFeatureGroup() {
		return minervaFeature.getFeatureGroup();
	}	
}
