// Stand-in for MESSIF's GenericAbstractObjectList: a serializable list of objects.
package messif.objects;

import java.util.ArrayList;

/**
 * A plain list of objects, e.g. those of a bulk insert.
 */
public class GenericAbstractObjectList<E extends AbstractObject> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;

	public GenericAbstractObjectList(int initialCapacity) {
		super(initialCapacity);
	}
}
