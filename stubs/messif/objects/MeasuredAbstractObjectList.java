// Stand-in for MESSIF's MeasuredAbstractObjectList: objects with their distances, nearest first.
package messif.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Objects paired with their distances, kept sorted by distance (equal distances in the order
 * added) and cut to a maximal size, so only the nearest ones stay.
 */
public class MeasuredAbstractObjectList<T extends AbstractObject> implements Iterable<MeasuredAbstractObjectList.Pair<T>>, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An object with its distance.
	 */
	public static class Pair<T> implements Serializable {
		private static final long serialVersionUID = 1L;
		private final T object;
		private final float distance;

		public Pair(T object, float distance) {
			this.object = object;
			this.distance = distance;
		}

		public T getObject() {
			return object;
		}

		public float getDistance() {
			return distance;
		}
	}

	private final List<Pair<T>> pairs = new ArrayList<Pair<T>>();

	private final int maxSize;

	/**
	 * @param maxSize the most pairs kept; the farthest are dropped beyond it
	 */
	public MeasuredAbstractObjectList(int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * Adds object at its place by distance; returns false if it was dropped as too far.
	 */
	public boolean add(T object, float distance) {
		int i = pairs.size();
		while (i > 0 && pairs.get(i - 1).getDistance() > distance)
			i--;
		if (i >= maxSize)
			return false;
		pairs.add(i, new Pair<T>(object, distance));
		if (pairs.size() > maxSize)
			pairs.remove(pairs.size() - 1);
		return true;
	}

	public int size() {
		return pairs.size();
	}

	public Iterator<Pair<T>> iterator() {
		return pairs.iterator();
	}
}
