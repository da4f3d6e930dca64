package eu.drararo.contentmanagement.impl;

import contentmanagement.minervapi.MinFeature;

import eu.drararo.contentmanagement.Feature;
import eu.drararo.contentmanagement.FeatureGroup;

public class MinervaFeature implements Feature {

	private MinFeature minervaFeatureGroup;
	
	/**
	 * Holds a MinFeature; the field name says group, but it is a feature.
	 */
	public MinervaFeature(MinFeature minervaFeatureGroup) {
		this.minervaFeatureGroup=minervaFeatureGroup;
	}

	public FeatureGroup getFeatureGroup() {
		return minervaFeatureGroup.getFeatureGroup();
	}	
}
