// Stand-in for MESSIF's AlgorithmMethodException: an algorithm failed while executing an operation.
package messif.algorithms;

/**
 * Thrown when an algorithm fails to execute an operation it knows, e.g. when the query object
 * cannot be measured against the stored objects.
 */
public class AlgorithmMethodException extends Exception {

	private static final long serialVersionUID = 1L;

	public AlgorithmMethodException(Throwable cause) {
		super(cause);
	}
}
