package eu.drararo.contentmanagement.impl;

import eu.drararo.contentmanagement.FeatureGroup;

import java.io.Serializable;

/**
 * Feature group of a MUFIN visual descriptor, known by its name only: it equals any FeatureGroup
 * of the same name, so the MUFIN overlays accept groups made elsewhere, such as FeatureGroupImpl.
 */
public class MufinFeatureGroup implements FeatureGroup, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public MufinFeatureGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		// Any FeatureGroup with the same name is equal. Equality is symmetric only if the other
		// class also compares by name.
		return other instanceof FeatureGroup && name.equals(((FeatureGroup) other).getName());
	}

	@Override
	public int hashCode() {
		// The hash comes from the name alone, consistent with equals. A null name throws here and
		// in equals.
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
