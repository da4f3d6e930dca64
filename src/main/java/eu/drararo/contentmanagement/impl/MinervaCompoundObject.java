/*
 * Adapts a Minerva compound object to the compound content object interface. Every call is
 * forwarded to the wrapped object and its result returned unchanged, so handling of null, absent
 * or duplicate members is left to that object.
 */
package eu.drararo.contentmanagement.impl;

import contentmanagement.minervapi.MinCompoundObject;

import eu.drararo.contentmanagement.CompoundContentObject;
import eu.drararo.contentmanagement.ContentObject;
import eu.drararo.contentmanagement.Feature;
import eu.drararo.contentmanagement.FeatureGroup;

import java.util.Collection;

public class MinervaCompoundObject implements CompoundContentObject {

	/**
	 * This is the object that receives every call. If it is null at construction, each method
	 * throws NullPointerException.
	 */
	private MinCompoundObject minervaCompoundObject;
	
	public MinervaCompoundObject(MinCompoundObject minervaCompoundObject) {
		this.minervaCompoundObject=minervaCompoundObject;
	}

	public FeatureGroup[] getFeatureGroups() {
		return minervaCompoundObject.getFeatureGroups();
	}

	public void addContentObject(ContentObject co) {
		minervaCompoundObject.addContentObject(co);
	}

	public Collection<ContentObject> getContentObjects() {
		return minervaCompoundObject.getContentObjects();
	}

	public boolean removeContentObject(ContentObject co) {
		return minervaCompoundObject.removeContentObject(co);
	}

	public Feature[] getAllFeatures() {
		return minervaCompoundObject.getAllFeatures();
	}

	public FeatureGroup getFeatureGroup() {
		return minervaCompoundObject.getFeatureGroup();
	}

	public String getID() {
		return minervaCompoundObject.getID();
	}
}
