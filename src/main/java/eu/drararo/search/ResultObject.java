/*
 * One search hit, with its target object, aggregated score and individual scores.
 */
package eu.drararo.search;

import eu.drararo.indexing.TargetObject;

public interface ResultObject {

	public TargetObject getTargetObject();

	public float getAggregatedScore();
	public float[] getScores();

}
