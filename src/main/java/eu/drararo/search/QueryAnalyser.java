/*
 * Adds two operations to query processing: splitting a query string into a compound query, and an
 * execute overload with merge algorithm, aggregate function, timeout, batch size and cost
 * parameters.
 */
package eu.drararo.search;

public interface QueryAnalyser extends QueryProcessor {

	public enum MergeAlgorithm {
		TA, CA, NRA
	};

	public enum AggregateFunction {
		Sum, WeightedSum, FuzzyAND, FuzzyOR, Default
	};

	public CompoundQuery decomposeQuery(String queryString);

	public ResultList executeQuery(Query query, int start, int count,
			boolean computeMean, MergeAlgorithm mergeAlgorithm,
			AggregateFunction aggregateFunction, float timeout,
			int batchSize, float costSorted, float cost);
}
