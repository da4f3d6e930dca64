/*
 * Adapts a MESSIF Algorithm to the Index contract: insert, bulk insert, delete and key listing
 * each build a MESSIF operation, run it through executeOperation and read the outcome from the
 * operation itself. Indexing units must carry a MufinContentObject key, whose MESSIF object is
 * what gets stored. An AlgorithmMethodException is rethrown wrapped in a RuntimeException, while a
 * NoSuchMethodException turns into false or null.
 */
package eu.drararo.indexing.impl;

import eu.drararo.contentmanagement.impl.MufinContentObject;
import eu.drararo.indexing.Index;
import eu.drararo.indexing.IndexingUnit;
import eu.drararo.indexing.Key;
import eu.drararo.indexing.TargetObject;

import java.util.Iterator;

import messif.algorithms.Algorithm;
import messif.algorithms.AlgorithmMethodException;
import messif.objects.AbstractObject;
import messif.objects.GenericAbstractObjectList;
import messif.objects.LocalAbstractObject;
import messif.operations.BulkInsertOperation;
import messif.operations.DeleteOperation;
import messif.operations.GetAllObjectsQueryOperation;
import messif.operations.InsertOperation;

public class MufinIndex implements Index
{
	/**
	 * One algorithm instance receives every operation this index runs.
	 */
	private final Algorithm algorithm;

	public MufinIndex(Algorithm algorithm)
	{
		this.algorithm = algorithm;
	}
	
	@Override
	public boolean insert(IndexingUnit iu)
	{
    	// The cast means any key that is not a MufinContentObject fails with ClassCastException
    	// before the algorithm is reached.
    	InsertOperation operation = new InsertOperation(((MufinContentObject) iu.getKey()).getMufinObject());
    	try {
			algorithm.executeOperation(operation);
		} catch (AlgorithmMethodException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			// A NoSuchMethodException from executeOperation is reported to the caller as false
			// rather than thrown.
			return false;
		}
		return operation.wasSuccessful();
	}

	@Override
	public boolean insert(IndexingUnit[] ius)
	{
		// The list is sized to the unit count, and all units go to the algorithm in one bulk
		// operation, so an empty array still runs an operation with no objects.
		GenericAbstractObjectList<LocalAbstractObject> objects = new GenericAbstractObjectList<LocalAbstractObject>(ius.length);
		for (IndexingUnit iu : ius) {
			objects.add(((MufinContentObject) iu.getKey()).getMufinObject());
		}
		
		BulkInsertOperation operation = new BulkInsertOperation(objects);
		try {
			algorithm.executeOperation(operation);
		} catch (AlgorithmMethodException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			return false;
		}
		return operation.wasSuccessful();
	}

	@Override
	public boolean delete(IndexingUnit iu)
	{
    	DeleteOperation operation = new DeleteOperation(((MufinContentObject) iu.getKey()).getMufinObject());
    	try {
			algorithm.executeOperation(operation);
		} catch (AlgorithmMethodException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			return false;
		}
		return operation.wasSuccessful();
	}

	@Override
	public TargetObject[] lookup(Key k)
	{
		// No query reaches the algorithm: the key itself, cast to MufinContentObject, is returned
		// as the only target object.
		return new TargetObject[] {(MufinContentObject) k};			
	}

	@Override
	public TargetObject[][] lookupAllKeys()
	{
    	GetAllObjectsQueryOperation operation = new GetAllObjectsQueryOperation();
    	try {
			algorithm.executeOperation(operation);
		} catch (AlgorithmMethodException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			// When the algorithm cannot run the get-all operation, the caller gets null instead of
			// an array.
			return null;
		}
    	
    	Iterator<AbstractObject> answerIterator = operation.getAnswer();
    	// Rows are sized by the answer count and each row holds one target object, so three stored
    	// objects give three rows of length one.
    	TargetObject[][] rtv = new TargetObject[operation.getAnswerCount()][];
    	int i = 0;
    	while (answerIterator.hasNext()) {
    		rtv[i] = new TargetObject[] {new MufinContentObject(answerIterator.next().getLocalAbstractObject(), "")};
    		i++;
    	}
    	return rtv;
	}

	@Override
	public Key[] getAllKeys()
	{
    	GetAllObjectsQueryOperation operation = new GetAllObjectsQueryOperation();
    	try {
			algorithm.executeOperation(operation);
		} catch (AlgorithmMethodException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			// As in lookupAllKeys, null signals that the get-all operation could not be run.
			return null;
		}
		Iterator<AbstractObject> answerIterator = operation.getAnswer();
    	// Each answer object is wrapped in a new MufinContentObject, so the keys are fresh
    	// wrappers rather than the objects passed to insert.
    	Key[] rtv = new Key[operation.getAnswerCount()];
    	int i = 0;
    	while (answerIterator.hasNext()) {
    		rtv[i] = new MufinContentObject(answerIterator.next().getLocalAbstractObject(), "");
    		i++;
    	}
    	return rtv;
	}

}
