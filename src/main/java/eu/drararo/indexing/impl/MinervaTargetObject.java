/*
 * Wraps a MinTargetObject and answers getObjectId by forwarding to it, so the id is whatever the
 * wrapped object reports.
 */
package eu.drararo.indexing.impl;

import eu.drararo.indexing.TargetObject;

import indexing.minervapi.MinTargetObject;

public class MinervaTargetObject implements TargetObject
{
	private MinTargetObject minervaTargetObject;
	
	public MinervaTargetObject(MinTargetObject minervaTargetObject)
	{
		this.minervaTargetObject = minervaTargetObject;
	}

	@Override
	public String getObjectId()
	{
		return this.minervaTargetObject.getObjectId();
	}

}
