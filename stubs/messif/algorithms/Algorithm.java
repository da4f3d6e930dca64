// Stand-in for MESSIF's Algorithm: stores objects and executes operations on them.
package messif.algorithms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import messif.objects.LocalAbstractObject;
import messif.operations.AbstractOperation;
import messif.operations.BulkInsertOperation;
import messif.operations.DeleteOperation;
import messif.operations.GetAllObjectsQueryOperation;
import messif.operations.InsertOperation;
import messif.operations.RangeQueryOperation;
import messif.operations.kNNQueryOperation;

/**
 * Keeps its objects in memory, in the order inserted, and answers queries by measuring the query
 * object against every one of them. It executes insert, bulk insert, delete, get-all-objects,
 * range and kNN operations (approximate kNN exactly); one operation runs at a time.
 */
public class Algorithm {

	private final List<LocalAbstractObject> objects = new ArrayList<LocalAbstractObject>();

	/**
	 * Executes operation and returns it, its answer and success set.
	 * @throws NoSuchMethodException if this algorithm cannot execute that kind of operation
	 * @throws AlgorithmMethodException if a distance cannot be computed (e.g. objects of different kinds)
	 */
	public synchronized <T extends AbstractOperation> T executeOperation(T operation) throws AlgorithmMethodException, NoSuchMethodException {
		boolean successful = true;
		try {
			if (operation instanceof InsertOperation) {
				objects.add(((InsertOperation) operation).getInsertedObject());
			} else if (operation instanceof BulkInsertOperation) {
				objects.addAll(((BulkInsertOperation) operation).getInsertedObjects());
			} else if (operation instanceof DeleteOperation) {
				successful = false;
				LocalAbstractObject deleted = ((DeleteOperation) operation).getDeletedObject();
				for (Iterator<LocalAbstractObject> it = objects.iterator(); it.hasNext(); )
					if (deleted.dataEquals(it.next())) {
						it.remove();
						successful = true;
					}
			} else if (operation instanceof GetAllObjectsQueryOperation) {
				for (LocalAbstractObject object : objects)
					((GetAllObjectsQueryOperation) operation).addToAnswer(object, 0);
			} else if (operation instanceof RangeQueryOperation) {
				RangeQueryOperation range = (RangeQueryOperation) operation;
				for (LocalAbstractObject object : objects) {
					float distance = range.getQueryObject().getDistance(object);
					if (distance <= range.getRadius())
						range.addToAnswer(object, distance);
				}
			} else if (operation instanceof kNNQueryOperation) {
				kNNQueryOperation knn = (kNNQueryOperation) operation;
				for (LocalAbstractObject object : objects)
					knn.addToAnswer(object, knn.getQueryObject().getDistance(object));
			} else {
				throw new NoSuchMethodException("Operation " + operation.getClass().getName() + " is not supported");
			}
		} catch (RuntimeException e) {
			throw new AlgorithmMethodException(e);
		}
		operation.setSuccessful(successful);
		return operation;
	}
}
