// Stand-in for MESSIF's DeleteOperation: removes the stored objects data-equal to a given one.
package messif.operations;

import messif.objects.LocalAbstractObject;

/**
 * Removes every stored object whose data equals that of the given object; it succeeds if one was
 * removed.
 */
public class DeleteOperation extends AbstractOperation {

	private static final long serialVersionUID = 1L;

	private final LocalAbstractObject deletedObject;

	public DeleteOperation(LocalAbstractObject deletedObject) {
		this.deletedObject = deletedObject;
	}

	public LocalAbstractObject getDeletedObject() {
		return deletedObject;
	}
}
