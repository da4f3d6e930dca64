package eu.drararo.indexing;

/**
 * Storage of indexing units and lookup by key. Each result row of lookupAllKeys holds the target
 * objects of one key. Implementations may throw or return null or false instead of supporting an
 * operation, so callers must handle all three.
 */
public interface Index
{
	/**
	 * This method is used to add a IndexingUnit object to an Index 
	 * @param iu an IndexingUnit 
	 * @return <code>true</code> if the indexing unit is successfully added on the index
	 * and <code>false</code> otherwise 
	 */
	boolean insert(IndexingUnit iu);
	/**
	 * This method is used to add a vector of IndexingUnit objects to an Index 
	 * @param ius a vector of IndexingUnits
	 * @return <code>true</code> if the indexing units vector is successfully added on the index
	 * and <code>false</code> otherwise 
	 */
	boolean insert(IndexingUnit[] ius);
	/**
	 * This method is used to delete a IndexingUnit object from an Index 
	 * @param iu an IndexingUnit 
	 * @return <code>true</code> if the indexing unit is successfully deleted from the index
	 * and <code>false</code> otherwise 
	 */
	boolean delete(IndexingUnit iu);
	/**
	 * This method executes a query and returns an array of TargetObjects 
	 * using a key
	 * @param k a Key object 
	 * @return <code>TargetObject[]</code> vector of target objects
	 */
	TargetObject[] lookup(Key k);

	/**
	 * This method executes a series of queries and returns a 2D array of TargetObjects 
	 * for all the keys of the index
	 * @return <code>TargetObject[][]</code> 2D array of target objects
	 */
	TargetObject[][] lookupAllKeys();

	/**
	 * @return all the keys of the objects that reside in the calling peer's index
	 */
	Key[] getAllKeys();
}
