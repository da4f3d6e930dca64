package eu.drararo.indexing.impl;

import eu.drararo.contentmanagement.impl.MufinContentObject;
import eu.drararo.indexing.IndexingUnit;
import eu.drararo.indexing.Key;
import eu.drararo.indexing.TargetObject;

/**
 * This is a simple IndexingUnit implementation, which uses given object
 * as both its key and its target object.
 *
 */
public class MufinIndexingUnit implements IndexingUnit
{
	/** Key and target object of this indexing unit */
	protected final MufinContentObject object;

	/**
	 * Creates a new instance with the same object as a key and as a target object.
	 * @param keyAndObject the object used as both the key and the target object
	 */
	public MufinIndexingUnit(MufinContentObject keyAndObject) {
		// Key and target are the same instance, so a change seen through one is seen through the
		// other.
		this.object = keyAndObject;
	}

	@Override
	public Key getKey() {
		return object;
	}

	@Override
	public TargetObject getTargetObject() {
		return object;
	}
}
