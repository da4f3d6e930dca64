// Stand-in for the Minerva client API's query processor: it sends queries to the stand-in Minerva
// peer (peer.MinPeer) and reads the ranked ids and scores back.
package search.minervapi;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.indexing.impl.MinervaTargetObject;
import eu.drararo.search.Query;
import eu.drararo.search.ResultList;
import eu.drararo.search.impl.MinervaResultList;
import eu.drararo.search.impl.MinervaResultObject;

import indexing.minervapi.MinTargetObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import networking.minervapi.MinConnection;

/**
 * Runs queries on the peer set by remoteConnection. Only the query string is sent; the peer
 * answers with the number of documents matching it and one id and score per result. Results come
 * as MinervaResultLists of MinervaResultObjects, scored on the feature groups and weights given
 * here, with no aggregate function.
 */
public class MinQueryProcessor {

	private final FeatureGroup[] featureGroups;
	private final float[] weights;
	private MinConnection connection;

	public MinQueryProcessor(FeatureGroup[] featureGroups, float[] weights) {
		this.featureGroups = featureGroups;
		this.weights = weights;
	}

	/**
	 * Sets the peer that later queries go to; nothing is sent until then.
	 */
	public void remoteConnection(String host, int port) {
		connection = new MinConnection(host, port);
	}

	public ResultList executeQuery(Query query, int numResults) {
		return executeQuery(query, 0, numResults);
	}

	/**
	 * Returns the results from..from+numResults of the peer's ranking, best first.
	 */
	public ResultList executeQuery(Query query, int from, int numResults) {
		return ask("QUERY", query.getQueryString(), Integer.toString(from), Integer.toString(numResults));
	}

	/**
	 * Returns the scores of those of the given ids the peer holds, in the order given; a document
	 * holding none of the query's words scores 0.
	 */
	public ResultList executeRandomAccessQuery(Query query, String[] contentObjectIds) {
		String[] fields = new String[contentObjectIds.length + 2];
		fields[0] = "RANDOM";
		fields[1] = query.getQueryString();
		System.arraycopy(contentObjectIds, 0, fields, 2, contentObjectIds.length);
		return ask(fields);
	}

	/**
	 * Sends the request and turns the reply into a result list. An unreachable peer or an ERROR
	 * reply throws IllegalStateException.
	 */
	private ResultList ask(String... request) {
		List<String> reply;
		try {
			reply = connection.ask(request);
		} catch (IOException e) {
			throw new IllegalStateException("Minerva peer not reachable: " + e, e);
		}
		if (reply.isEmpty() || reply.get(0).startsWith("ERROR"))
			throw new IllegalStateException("Minerva peer answered " + reply);

		ArrayList<MinervaResultObject> results = new ArrayList<MinervaResultObject>();
		for (String line : reply.subList(1, reply.size())) {
			String[] idScore = line.split("\t");
			float score = Float.parseFloat(idScore[1]);
			MinTargetObject target = new MinTargetObject(idScore[0]);
			results.add(new MinervaResultObject(new MinResultObject(new MinervaTargetObject(target), score, new float[] { score })));
		}
		return new MinervaResultList(new MinResultList(featureGroups, weights, null, results, Integer.parseInt(reply.get(0))));
	}
}
