package eu.drararo.indexing;

/**
 * Pairs the key an object is indexed under with the object a query returns.
 */
public interface IndexingUnit
{
	/**
	 * This method extracts the Key object of the Indexing Unit
	 * @return Key a Key object
	 */
	Key getKey();
	/**
	 * This method extracts the TargetObject of the Indexing Unit
	 * @return TargetObject a TargetObject object
	 */
	TargetObject getTargetObject();
}
