// Stand-in for MESSIF's BulkInsertOperation: stores a list of objects at once.
package messif.operations;

import messif.objects.GenericAbstractObjectList;
import messif.objects.LocalAbstractObject;

/**
 * Stores a list of objects in the algorithm in one operation.
 */
public class BulkInsertOperation extends AbstractOperation {

	private static final long serialVersionUID = 1L;

	private final GenericAbstractObjectList<LocalAbstractObject> insertedObjects;

	public BulkInsertOperation(GenericAbstractObjectList<LocalAbstractObject> insertedObjects) {
		this.insertedObjects = insertedObjects;
	}

	public GenericAbstractObjectList<LocalAbstractObject> getInsertedObjects() {
		return insertedObjects;
	}
}
