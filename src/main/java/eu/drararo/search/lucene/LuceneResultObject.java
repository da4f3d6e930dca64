/*
 * Pairs one matching document's path, wrapped as a target object, with its scaled score.
 */
package eu.drararo.search.lucene;

import eu.drararo.indexing.TargetObject;
import eu.drararo.indexing.lucenetext.LuceneTargetObject;
import eu.drararo.peer.lucene.AbstractLuceneOverlay;
import eu.drararo.search.ResultObject;

import java.io.Serializable;

public class LuceneResultObject implements ResultObject, Serializable {

	private static final long serialVersionUID = 8106809106364493098L;
	
	private float score;
	private LuceneTargetObject targetObject;
	
	public LuceneResultObject(String targetObject,float score) {
			this.targetObject = new LuceneTargetObject(targetObject);
			this.score = score;
	}

	@Override
	public float getAggregatedScore() {
		return score;
	}

	@Override
	public float[] getScores() {
		// Only the aggregated score is kept, so per-feature scores are refused with the shared
		// unsupported exception.
		throw AbstractLuceneOverlay.unsupportedException;
	}
	
	@Override
	public TargetObject getTargetObject() {
		return targetObject;
	}
	
	@Override
	public String toString() {
		// Formats the entry as the object id, a dash and the score.
		return new StringBuilder("")
				.append(getTargetObject().getObjectId())
				.append(" - ")
				.append(getAggregatedScore())
				.toString();
	}
}
