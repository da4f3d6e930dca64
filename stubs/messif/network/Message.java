// Stand-in for MESSIF's Message: what network nodes send each other.
package messif.network;

import java.io.Serializable;

/**
 * A message between network nodes; it is sent serialized.
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;
}
