// Stand-in for MESSIF's AbstractOperation: an operation that an algorithm executes.
package messif.operations;

import java.io.Serializable;

/**
 * An operation for an algorithm; it travels to a server and back, so it is serializable. The
 * algorithm that executes it records whether it succeeded.
 */
public abstract class AbstractOperation implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean successful;

	public boolean wasSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
}
