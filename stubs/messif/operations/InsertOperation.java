// Stand-in for MESSIF's InsertOperation: stores one object.
package messif.operations;

import messif.objects.LocalAbstractObject;

/**
 * Stores one object in the algorithm.
 */
public class InsertOperation extends AbstractOperation {

	private static final long serialVersionUID = 1L;

	private final LocalAbstractObject insertedObject;

	public InsertOperation(LocalAbstractObject insertedObject) {
		this.insertedObject = insertedObject;
	}

	public LocalAbstractObject getInsertedObject() {
		return insertedObject;
	}
}
