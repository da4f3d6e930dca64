// Stand-in for the Minerva client API's feature group: a plain holder of the group's name.
package contentmanagement.minervapi;

import java.io.Serializable;

/**
 * A named feature group; the adapter MinervaFeatureGroup reads only the name.
 */
public class MinFeatureGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public MinFeatureGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
