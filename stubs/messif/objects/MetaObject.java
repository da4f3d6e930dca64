// Stand-in for MESSIF's MetaObject: several named objects under one locator.
package messif.objects;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named objects (e.g. one per visual descriptor type) describing the same thing under one locator.
 * How their distances combine is left to subclasses.
 */
public abstract class MetaObject extends LocalAbstractObject {

	private static final long serialVersionUID = 1L;

	/** The objects by name */
	private final Map<String, LocalAbstractObject> objects;

	/**
	 * @param objects the objects by name; kept in the order given (copied when copyObjects is true,
	 *        otherwise the map itself is held, so later changes of it show here)
	 */
	protected MetaObject(String locatorURI, Map<String, LocalAbstractObject> objects, boolean copyObjects) {
		super(locatorURI);
		this.objects = copyObjects ? new LinkedHashMap<String, LocalAbstractObject>(objects) : objects;
	}

	public int getObjectCount() {
		return objects.size();
	}

	/**
	 * Returns a read-only view of the objects by name.
	 */
	public Map<String, LocalAbstractObject> getObjects() {
		return Collections.unmodifiableMap(objects);
	}

	/**
	 * True if object is a meta object with the same names, each naming data-equal objects.
	 */
	@Override
	public boolean dataEquals(Object object) {
		if (!(object instanceof MetaObject))
			return false;
		Map<String, LocalAbstractObject> otherObjects = ((MetaObject) object).objects;
		if (!objects.keySet().equals(otherObjects.keySet()))
			return false;
		for (Map.Entry<String, LocalAbstractObject> entry : objects.entrySet())
			if (!entry.getValue().dataEquals(otherObjects.get(entry.getKey())))
				return false;
		return true;
	}

	@Override
	public int dataHashCode() {
		int hash = 0;
		for (Map.Entry<String, LocalAbstractObject> entry : objects.entrySet())
			hash += entry.getKey().hashCode() ^ entry.getValue().dataHashCode();
		return hash;
	}
}
