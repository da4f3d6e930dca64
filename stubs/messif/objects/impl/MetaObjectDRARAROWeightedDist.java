// Stand-in for MESSIF's MetaObjectDRARAROWeightedDist: the five MPEG-7 visual descriptors of an
// image with a weighted sum of their distances.
package messif.objects.impl;

import java.util.Map;

import messif.objects.LocalAbstractObject;
import messif.objects.MetaObject;

/**
 * Its distance to another meta object is the sum, over the descriptors of
 * {@link #getVisualDescriptorNames} that both objects hold, of the weight of the descriptor
 * ({@link #getWeights}, all 1) times the descriptor's L1 distance d scaled into 0..1 as
 * d / (d + c), where c is a typical distance for that type ({@link #SCALES}): so the distance is
 * 0 for equal data and below the sum of the weights.
 */
public class MetaObjectDRARAROWeightedDist extends MetaObjectDRARARO {

	private static final long serialVersionUID = 1L;

	/** The descriptor types, in the order of the weights */
	private static final String[] NAMES = { "ScalableColorType", "ColorLayoutType", "EdgeHistogramType", "HomogeneousTextureType", "ColorStructureType" };

	private static final float[] WEIGHTS = { 1, 1, 1, 1, 1 };

	/**
	 * Typical L1 distance of each type, at which its scaled distance is 0.5: about 5 per number of
	 * ScalableColor (64 numbers) and ColorLayout (12), 2 per EdgeHistogram bin (80, valued 0..7),
	 * 10 per number of HomogeneousTexture (62) and ColorStructure (64, valued 0..255).
	 */
	private static final float[] SCALES = { 320, 60, 160, 620, 640 };

	/**
	 * @param objects the descriptor objects by type name (e.g. ScalableColorType)
	 * @param copyObjects true to copy the map, false to hold the given one
	 */
	public MetaObjectDRARAROWeightedDist(String locatorURI, Map<String, LocalAbstractObject> objects, boolean copyObjects) {
		super(locatorURI, objects, copyObjects);
	}

	public static String[] getVisualDescriptorNames() {
		return NAMES.clone();
	}

	/**
	 * Returns the weight of each descriptor type, in the order of getVisualDescriptorNames.
	 */
	public static float[] getWeights() {
		return WEIGHTS.clone();
	}

	@Override
	public float getDistance(LocalAbstractObject object) {
		Map<String, LocalAbstractObject> otherObjects = ((MetaObject) object).getObjects();
		Map<String, LocalAbstractObject> objects = getObjects();
		float distance = 0;
		for (int i = 0; i < NAMES.length; i++) {
			LocalAbstractObject mine = objects.get(NAMES[i]);
			LocalAbstractObject other = otherObjects.get(NAMES[i]);
			if (mine != null && other != null) {
				float d = mine.getDistance(other);
				distance += WEIGHTS[i] * d / (d + SCALES[i]);
			}
		}
		return distance;
	}
}
