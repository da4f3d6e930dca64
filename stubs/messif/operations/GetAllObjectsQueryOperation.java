// Stand-in for MESSIF's GetAllObjectsQueryOperation: answers every stored object.
package messif.operations;

/**
 * A query whose answer is every stored object (each at distance 0, in the order stored).
 */
public class GetAllObjectsQueryOperation extends QueryOperation {

	private static final long serialVersionUID = 1L;

	public GetAllObjectsQueryOperation() {
		super(Integer.MAX_VALUE);
	}
}
