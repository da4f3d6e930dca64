// Stand-in for MESSIF's ApproxKNNQueryOperationPresentable: an approximate kNN query.
package messif.operations;

import messif.objects.LocalAbstractObject;

/**
 * An approximate query for the k nearest objects; the stand-in algorithm answers it exactly.
 */
public class ApproxKNNQueryOperationPresentable extends kNNQueryOperation {

	private static final long serialVersionUID = 1L;

	public ApproxKNNQueryOperationPresentable(LocalAbstractObject queryObject, int k) {
		super(queryObject, k);
	}
}
