package eu.drararo.indexing;

import eu.drararo.contentmanagement.ContentObject;
import eu.drararo.contentmanagement.Feature;

/**
 * Defines a mapping between features and indexing units
 *
 */
public interface FeatureMapping
{	
	/**
	 * This method creates an IndexingUnit object by mapping the input parameters
	 * 
	 * @param f	Feature object that takes part in mapping
	 * @param co ContentObject object that takes part in mapping
	 * @return IndexingUnit 
	 */
	IndexingUnit createIndexingUnit(Feature f,ContentObject co);
	/**
	 * This methods maps a vector of Feature objects into a vector of IndexingUnits 
	 * using the feature content object in co
	 * @param f the Feature objects to map
	 * @param co ContentObject object that takes part in mapping
	 * @return the resulting IndexingUnits
	 */
    IndexingUnit[] createIndexingUnits(Feature[] f,ContentObject co);
}
