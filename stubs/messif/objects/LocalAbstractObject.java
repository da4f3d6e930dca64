// Stand-in for MESSIF's LocalAbstractObject: an object with data, a distance and data equality.
package messif.objects;

/**
 * An object whose data is held here, so that its distance to another object can be computed and
 * its data compared with another object's regardless of the locators.
 */
public abstract class LocalAbstractObject extends AbstractObject {

	private static final long serialVersionUID = 1L;

	protected LocalAbstractObject(String locatorURI) {
		super(locatorURI);
	}

	@Override
	public LocalAbstractObject getLocalAbstractObject() {
		return this;
	}

	/**
	 * Returns the distance between this object and object, 0 for equal data.
	 * @throws ClassCastException if object is not of a kind this object can be measured with
	 */
	public abstract float getDistance(LocalAbstractObject object);

	/**
	 * Returns true if object is of the same kind and holds the same data; locators are not compared.
	 */
	public abstract boolean dataEquals(Object object);

	/**
	 * Returns a hash code of the data, the same for data-equal objects.
	 */
	public abstract int dataHashCode();
}
