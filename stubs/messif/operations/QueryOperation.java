// Stand-in for MESSIF's QueryOperation: a query whose answer is objects with distances.
package messif.operations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import messif.objects.AbstractObject;
import messif.objects.MeasuredAbstractObjectList;
import messif.objects.MeasuredAbstractObjectList.Pair;

/**
 * A query: the algorithm adds the objects it finds with their distances, and the answer keeps
 * them nearest first, at most as many as the query asks for.
 */
public abstract class QueryOperation extends AbstractOperation {

	private static final long serialVersionUID = 1L;

	private final MeasuredAbstractObjectList<AbstractObject> answer;

	/**
	 * @param maxAnswerSize the most objects the answer keeps (the nearest ones)
	 */
	protected QueryOperation(int maxAnswerSize) {
		this.answer = new MeasuredAbstractObjectList<AbstractObject>(maxAnswerSize);
	}

	/**
	 * Adds object found at distance to the answer; returns false if it was too far to be kept.
	 */
	public boolean addToAnswer(AbstractObject object, float distance) {
		return answer.add(object, distance);
	}

	public int getAnswerCount() {
		return answer.size();
	}

	/**
	 * Returns the answer objects, nearest first.
	 */
	public Iterator<AbstractObject> getAnswer() {
		List<AbstractObject> objects = new ArrayList<AbstractObject>(answer.size());
		for (Pair<AbstractObject> pair : answer)
			objects.add(pair.getObject());
		return objects.iterator();
	}

	/**
	 * Returns the answer objects with their distances, nearest first.
	 */
	public Iterator<Pair<AbstractObject>> getAnswerDistances() {
		return answer.iterator();
	}
}
