// Stand-in for MESSIF's kNNQueryOperation: the k nearest objects to a query object.
package messif.operations;

import messif.objects.LocalAbstractObject;

/**
 * A query for the k stored objects nearest to a query object.
 */
public class kNNQueryOperation extends QueryOperation {

	private static final long serialVersionUID = 1L;

	private final LocalAbstractObject queryObject;

	public kNNQueryOperation(LocalAbstractObject queryObject, int k) {
		super(k);
		this.queryObject = queryObject;
	}

	public LocalAbstractObject getQueryObject() {
		return queryObject;
	}
}
