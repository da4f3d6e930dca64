package eu.drararo.indexing.impl;

import eu.drararo.indexing.TargetObject;

import messif.objects.AbstractObject;

/**
 * Implementation of the TargetObject interface that simply encapsulates any MESSIF AbstractObject.
 *
 */
public class MufinTargetObject implements TargetObject {

	/** Encapsulated object */
	protected final AbstractObject object;

	/**
	 * Creates a new instance of MufinTargetObject with a given abstract object.
	 * @param object the abstract object to encapsulate
	 */
	public MufinTargetObject(AbstractObject object) {
		this.object = object;
	}

	@Override
	public String getObjectId() {
		// The id is the locator URI of the wrapped object.
		return object.getLocatorURI();
	}

	@Override
	public String toString() {
		return object.toString();
	}

}
