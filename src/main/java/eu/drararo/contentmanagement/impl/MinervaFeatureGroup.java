/*
 * Wraps a Minerva feature group and returns its name. Because the field is not transient,
 * serialization succeeds only if the wrapped group is serializable too.
 */
package eu.drararo.contentmanagement.impl;

import contentmanagement.minervapi.MinFeatureGroup;

import eu.drararo.contentmanagement.FeatureGroup;

import java.io.Serializable;

public class MinervaFeatureGroup implements FeatureGroup, Serializable {
    
	private static final long serialVersionUID = -569908777896064152L;
	private MinFeatureGroup minervaFeatureGroup;
	
	public MinervaFeatureGroup(MinFeatureGroup minervaFeatureGroup) {
		this.minervaFeatureGroup=minervaFeatureGroup;
	}

	public String getName() {
		return minervaFeatureGroup.getName();
	}
}
