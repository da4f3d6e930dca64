/*
 * Presents a Minerva content object as a content object by forwarding id, feature and feature
 * group requests to it unchanged.
 */
package eu.drararo.contentmanagement.impl;

import contentmanagement.minervapi.MinContentObject;

import eu.drararo.contentmanagement.ContentObject;
import eu.drararo.contentmanagement.Feature;
import eu.drararo.contentmanagement.FeatureGroup;

public class MinervaContentObject implements ContentObject {

	/**
	 * It is set once in the constructor, and every getter reads through it without caching.
	 */
	private MinContentObject minervaContentObject;
	
	public MinervaContentObject(MinContentObject minervaContentObject) {
		this.minervaContentObject=minervaContentObject;
	}

	public String getID() {
		return minervaContentObject.getID();
	}

	public Feature[] getAllFeatures() {
		return minervaContentObject.getAllFeatures();
	}

	public FeatureGroup getFeatureGroup() {
		return minervaContentObject.getFeatureGroup();
	}
}
