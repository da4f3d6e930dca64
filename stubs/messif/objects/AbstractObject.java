// Stand-in for MESSIF's AbstractObject: the root of the searchable objects, known by a locator URI.
package messif.objects;

import java.io.Serializable;

/**
 * An object that can be stored and searched; it travels between client and server, so it is
 * serializable. The locator URI names the thing (e.g. an image) that the object describes.
 */
public abstract class AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Locator URI of this object, may be null */
	private final String locatorURI;

	protected AbstractObject(String locatorURI) {
		this.locatorURI = locatorURI;
	}

	public String getLocatorURI() {
		return locatorURI;
	}

	/**
	 * Returns the object holding the data, on which distances can be computed.
	 */
	public abstract LocalAbstractObject getLocalAbstractObject();

	@Override
	public String toString() {
		return String.valueOf(locatorURI);
	}
}
