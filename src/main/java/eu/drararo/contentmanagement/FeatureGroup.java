package eu.drararo.contentmanagement;

public interface FeatureGroup {

	/**
	 * @return name of the feature group
	 */
	public String getName();

	/**
	 * Predefined feature group names.
	 */
	public enum FeatureGroupNames {
		text,
		VisualDescriptor_ScalableColorType,
		VisualDescriptor_ColorLayoutType,
		VisualDescriptor_EdgeHistogramType,
		VisualDescriptor_HomogeneousTextureType,
		VisualDescriptor_ColorStructureType,
		zero
	};
}
