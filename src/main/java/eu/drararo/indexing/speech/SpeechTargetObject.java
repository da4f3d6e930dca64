/*
 * Target object whose id is the string given at construction, returned unchanged.
 */
package eu.drararo.indexing.speech;

import eu.drararo.indexing.TargetObject;

public class SpeechTargetObject implements TargetObject
{
	private String id;
	
	public SpeechTargetObject(String id)
	{
		this.id = id;
	}

	@Override
	public String getObjectId()
	{
		return this.id;
	}

}
