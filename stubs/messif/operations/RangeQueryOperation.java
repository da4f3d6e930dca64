// Stand-in for MESSIF's RangeQueryOperation: the objects within a radius of a query object.
package messif.operations;

import messif.objects.LocalAbstractObject;

/**
 * A query for every stored object at a distance of at most radius from a query object.
 */
public class RangeQueryOperation extends QueryOperation {

	private static final long serialVersionUID = 1L;

	private final LocalAbstractObject queryObject;

	private final float radius;

	public RangeQueryOperation(LocalAbstractObject queryObject, float radius) {
		super(Integer.MAX_VALUE);
		this.queryObject = queryObject;
		this.radius = radius;
	}

	public LocalAbstractObject getQueryObject() {
		return queryObject;
	}

	public float getRadius() {
		return radius;
	}
}
