// Stand-in for the Minerva client API's result object: a plain holder of a target, its score and
// the scores it was made from.
package search.minervapi;

import eu.drararo.indexing.TargetObject;

/**
 * One result of a query on the Minerva peer.
 */
public class MinResultObject {

	private final TargetObject targetObject;
	private final float aggregatedScore;
	private final float[] scores;

	public MinResultObject(TargetObject targetObject, float aggregatedScore, float[] scores) {
		this.targetObject = targetObject;
		this.aggregatedScore = aggregatedScore;
		this.scores = scores;
	}

	public TargetObject getTargetObject() {
		return targetObject;
	}

	public float getAggregatedScore() {
		return aggregatedScore;
	}

	public float[] getScores() {
		return scores;
	}
}
