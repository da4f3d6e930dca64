// Stand-in for MESSIF's vector objects with L1 distance, used here for one MPEG-7 visual descriptor.
package messif.objects.impl;

import java.util.Arrays;

import messif.objects.LocalAbstractObject;

/**
 * The numbers of one visual descriptor as a vector, measured by the L1 distance (sum of absolute
 * differences; where one vector is longer, its extra numbers count against zero).
 */
public class ObjectFloatVectorL1 extends LocalAbstractObject {

	private static final long serialVersionUID = 1L;

	private final float[] data;

	public ObjectFloatVectorL1(String locatorURI, float[] data) {
		super(locatorURI);
		this.data = data;
	}

	@Override
	public float getDistance(LocalAbstractObject object) {
		float[] other = ((ObjectFloatVectorL1) object).data;
		float distance = 0;
		for (int i = 0; i < Math.max(data.length, other.length); i++)
			distance += Math.abs((i < data.length ? data[i] : 0) - (i < other.length ? other[i] : 0));
		return distance;
	}

	@Override
	public boolean dataEquals(Object object) {
		return object instanceof ObjectFloatVectorL1 && Arrays.equals(data, ((ObjectFloatVectorL1) object).data);
	}

	@Override
	public int dataHashCode() {
		return Arrays.hashCode(data);
	}
}
