package com.ibm.sapir.search;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.contentmanagement.FeatureGroupManager;
import eu.drararo.indexing.TargetObject;
import eu.drararo.peer.Overlay;
import eu.drararo.peer.Peer;
import eu.drararo.search.BaseCompoundQueryImpl;
import eu.drararo.search.BaseQueryImpl;
import eu.drararo.search.CompoundQuery;
import eu.drararo.search.Query;
import eu.drararo.search.QueryAnalyser;
import eu.drararo.search.ResultList;
import eu.drararo.search.ResultObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Splits a query into one part per feature group, sends each overlay of the peer the parts it
 * supports, and merges the overlays' ranked lists with NRA, TA or CA.
 */
public class QueryAnalyserImpl implements QueryAnalyser {

	private static final String VISUAL_DESCRIPTOR = "VisualDescriptor";

	private final Peer peer;

	public QueryAnalyserImpl(Peer peer) {
		this.peer = peer;
	}

	//****************  Decomposition  ****************//

	/**
	 * Each VisualDescriptor inside the MPEG-7 element becomes a part of group
	 * "VisualDescriptor_" + its type; all outside that element becomes one text part. Malformed
	 * XML throws a RuntimeException.
	 */
	public CompoundQuery decomposeQuery(String queryString) {
		Element root;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
			// The wrapper makes text or several sibling elements parse as one document. Without
			// it, only a single root element would be accepted.
			root = builder.parse(new InputSource(new StringReader("<root>" + queryString + "</root>"))).getDocumentElement();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		FeatureGroupManager groups = FeatureGroupManager.getFeatureGroupManager();
		BaseCompoundQueryImpl compound = new BaseCompoundQueryImpl();
		compound.setWeight(1);
		List<Element> mpeg7Elements = new ArrayList<Element>();
		List<Element> textElements = new ArrayList<Element>();
		StringBuilder text = new StringBuilder();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(Query.MPEG7TAG)) {
				mpeg7Elements.add((Element) child);
				// The space stands where the MPEG-7 element was, so the text before and after it
				// does not run together.
				text.append(' ');
			} else {
				text.append(toXml(child));
				if (child.getNodeType() == Node.ELEMENT_NODE)
					textElements.add((Element) child);
			}
		}
		// Text that is only whitespace adds no text part.
		if (text.toString().trim().length() > 0) {
			BaseQueryImpl textQuery = new BaseQueryImpl(text.toString().trim());
			textQuery.setFeatureGroup(groups.getFeatureGroup(FeatureGroup.FeatureGroupNames.text.name()));
			textQuery.setWeight(1);
			for (Element element : textElements)
				setRangeAndWeight(textQuery, element);
			compound.addQuery(textQuery);
		}
		for (Element mpeg7 : mpeg7Elements) {
			// Each MPEG-7 element sets the compound's range, weight and function in turn, so the
			// last element that has an attribute wins.
			setRangeAndWeight(compound, mpeg7);
			if (mpeg7.hasAttribute(Query.AGGREGATE_FUNCTION_ATTRIBUTE))
				compound.setAggregateFunction(AggregateFunction.valueOf(mpeg7.getAttribute(Query.AGGREGATE_FUNCTION_ATTRIBUTE)));
			// This matches descendants at any depth, in document order, not only direct children.
			NodeList descriptors = mpeg7.getElementsByTagName(VISUAL_DESCRIPTOR);
			for (int i = 0; i < descriptors.getLength(); i++) {
				Element descriptor = (Element) descriptors.item(i);
				BaseQueryImpl part = new BaseQueryImpl(toXml(descriptor));
				part.setFeatureGroup(groups.getFeatureGroup(VISUAL_DESCRIPTOR + "_" + descriptor.getAttribute("type")));
				part.setWeight(1);
				setRangeAndWeight(part, descriptor);
				compound.addQuery(part);
			}
		}
		return compound;
	}

	/**
	 * An attribute that is not a number throws NumberFormatException.
	 */
	private static void setRangeAndWeight(Query query, Element element) {
		if (element.hasAttribute(Query.RANGE_ATTRIBUTE))
			query.setRange(Float.parseFloat(element.getAttribute(Query.RANGE_ATTRIBUTE)));
		if (element.hasAttribute(Query.WEIGHT_ATTRIBUTE))
			query.setWeight(Float.parseFloat(element.getAttribute(Query.WEIGHT_ATTRIBUTE)));
	}

	private static String toXml(Node node) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Without the declaration, the serialised fragment can be joined into the text part or
			// sent as a part.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	//****************  Execution  ****************//

	/**
	 * NRA with the Default aggregate function, no time limit, batches of start + count.
	 */
	public ResultList executeQuery(Query query, int start, int count) {
		return executeQuery(query, start, count, false, MergeAlgorithm.NRA, AggregateFunction.Default, 0, 0, 0, 0);
	}

	/**
	 * Merges the overlays' lists into the best start + count objects and returns those from start.
	 * @param timeout time limit in milliseconds, 0 for none
	 * @param batchSize results fetched per sorted access, 0 for start + count
	 * @param costSorted cost of a sorted access, 0 for 1
	 * @param cost cost of a random access, 0 for 1; CA does random accesses every
	 *        ceil(cost / costSorted) rounds
	 */
	public ResultList executeQuery(Query query, int start, int count,
			boolean computeMean, MergeAlgorithm mergeAlgorithm,
			AggregateFunction aggregateFunction, float timeout,
			int batchSize, float costSorted, float cost) {
		List<Source> sources = route(query);
		AggregateFunction function = resolve(aggregateFunction, query);
		// k is at least 1, so canStop always has a k-th candidate to compare. For example, start
		// 10 and count 5 give k = 15.
		int k = Math.max(start + count, 1);
		int batch = batchSize > 0 ? batchSize : k;
		// For example, cost 5 and costSorted 2 give ceil(2.5) = 3, so CA does random accesses in
		// rounds 3, 6, 9 and so on. Two zeros give 1, which means every round.
		int period = (int) Math.ceil((cost > 0 ? cost : 1) / (costSorted > 0 ? costSorted : 1));
		long deadline = timeout > 0 ? System.currentTimeMillis() + (long) timeout : Long.MAX_VALUE;
		// Insertion order is kept, and Collections.sort is stable, so ties stay in first-seen
		// order.
		Map<String, Candidate> seen = new LinkedHashMap<String, Candidate>();
		List<Candidate> ranked;
		// The loop always runs at least one round, so ranked is set before results are read.
		for (int round = 1; ; round++) {
			boolean allExhausted = true;
			for (int i = 0; i < sources.size(); i++) {
				Source source = sources.get(i);
				if (!source.exhausted)
					sortedAccess(source, i, batch, seen, sources.size());
				allExhausted &= source.exhausted;
			}
			// TA does random accesses in every round, CA every period rounds, and NRA never.
			if (mergeAlgorithm == MergeAlgorithm.TA || (mergeAlgorithm == MergeAlgorithm.CA && round % period == 0))
				randomAccess(sources, seen);
			ranked = rank(seen, sources, function, computeMean);
			// The deadline is checked only after a full round, so a slow round can run past the
			// timeout.
			if (allExhausted || System.currentTimeMillis() >= deadline || canStop(ranked, k, sources, function, computeMean))
				break;
		}
		List<ResultObject> results = new ArrayList<ResultObject>();
		// A start past the number of candidates gives an empty list.
		for (int i = start; i < Math.min(start + count, ranked.size()); i++)
			results.add(ranked.get(i).toResult());
		return new MergedResultList(sources, function, results, seen.size());
	}

	/**
	 * Asks each list's overlay for the given ids and aggregates their scores with the Default
	 * function; an id no list returns is left out.
	 */
	public ResultList executeRandomAccessQuery(Query query, String[] targetObjectIDs) {
		List<Source> sources = route(query);
		AggregateFunction function = resolve(AggregateFunction.Default, query);
		Map<String, Candidate> seen = new LinkedHashMap<String, Candidate>();
		for (int i = 0; i < sources.size(); i++) {
			ResultList answer;
			try {
				// An overlay without random access is skipped. Its scores stay 0 for every id.
				answer = sources.get(i).overlay.getQueryProcessor().executeRandomAccessQuery(sources.get(i).query, targetObjectIDs);
			} catch (UnsupportedOperationException e) {
				continue;
			}
			if (answer != null)
				for (ResultObject result : answer.getAllResults())
					see(seen, result, i, sources.size());
		}
		List<ResultObject> results = new ArrayList<ResultObject>();
		for (Candidate candidate : rank(seen, sources, function, false))
			results.add(candidate.toResult());
		return new MergedResultList(sources, function, results, seen.size());
	}

	/**
	 * One list per overlay that supports any part: those parts, converted by the overlay and sent
	 * together as one compound query of the query's type (kNN if it has none).
	 */
	private List<Source> route(Query query) {
		// A plain query is routed as a single part.
		Collection<? extends Query> parts = query instanceof CompoundQuery
				? ((CompoundQuery) query).getQueries() : Collections.singletonList(query);
		List<Source> sources = new ArrayList<Source>();
		for (Overlay overlay : peer.getAllOverlays()) {
			Source source = new Source(overlay, query);
			for (Query part : parts) {
				if (overlay.isSupported(part.getFeatureGroup())) {
					source.query.addQuery(overlay.createQuery(part));
					// The first supported part names the list's feature group.
					if (source.featureGroup == null)
						source.featureGroup = part.getFeatureGroup();
					// The list weight is the sum of its parts' weights. For example, parts
					// weighted 1 and 0.5 give 1.5. Only WeightedSum uses it.
					source.weight += part.getWeight();
				}
			}
			// Overlays that support no part are left out. With no lists, the merge ends after one
			// round with no results.
			if (source.query.size() > 0)
				sources.add(source);
		}
		return sources;
	}

	private static AggregateFunction resolve(AggregateFunction function, Query query) {
		if (function == AggregateFunction.Default && query instanceof CompoundQuery)
			function = ((CompoundQuery) query).getAggregateFunction();
		// Default resolves to the compound's function. If that is missing or also Default, Sum is
		// used.
		return function == null || function == AggregateFunction.Default ? AggregateFunction.Sum : function;
	}

	/**
	 * Reads the next batch of list i; a list whose answer holds fewer new objects than asked is
	 * used up.
	 */
	private static void sortedAccess(Source source, int i, int batch, Map<String, Candidate> seen, int lists) {
		ResultList answer = source.overlay.getQueryProcessor().executeQuery(source.query, source.read, batch);
		// read advances by the full batch even when fewer results come back.
		source.read += batch;
		int fresh = 0;
		if (answer != null) {
			for (ResultObject result : answer.getAllResults()) {
				// last bounds the unread objects only if the overlay returns results best first.
				source.last = result.getAggregatedScore();
				see(seen, result, i, lists);
				// Only ids new to this list count as fresh, so an overlay that repeats earlier
				// results ends the list.
				if (source.sortedIds.add(result.getTargetObject().getObjectId()))
					fresh++;
			}
		}
		// For example, with batch 10, an answer with 7 new ids marks the list used up.
		source.exhausted = fresh < batch;
	}

	/**
	 * Asks every list that is not used up and allows random access for the seen objects whose
	 * score on it is unknown; an id it does not return scores 0 there.
	 */
	private static void randomAccess(List<Source> sources, Map<String, Candidate> seen) {
		for (int j = 0; j < sources.size(); j++) {
			Source source = sources.get(j);
			if (source.exhausted || !source.randomAccess)
				continue;
			List<Candidate> unknown = new ArrayList<Candidate>();
			for (Candidate candidate : seen.values())
				if (!candidate.known[j])
					unknown.add(candidate);
			if (unknown.isEmpty())
				continue;
			String[] ids = new String[unknown.size()];
			for (int n = 0; n < ids.length; n++)
				ids[n] = unknown.get(n).target.getObjectId();
			ResultList answer;
			try {
				answer = source.overlay.getQueryProcessor().executeRandomAccessQuery(source.query, ids);
			} catch (UnsupportedOperationException e) {
				// After one UnsupportedOperationException, this list gets no random access for the
				// rest of the query.
				source.randomAccess = false;
				continue;
			}
			if (answer != null)
				for (ResultObject result : answer.getAllResults())
					see(seen, result, j, sources.size());
			// Every id asked is marked known, including ids the answer omits. Those keep score 0
			// and are not asked again.
			for (Candidate candidate : unknown)
				candidate.known[j] = true;
		}
	}

	/** Records the score of a result on list i, keeping the first score an object gets there. */
	private static void see(Map<String, Candidate> seen, ResultObject result, int i, int lists) {
		String id = result.getTargetObject().getObjectId();
		Candidate candidate = seen.get(id);
		if (candidate == null) {
			candidate = new Candidate(result.getTargetObject(), lists);
			seen.put(id, candidate);
		}
		// A later score for the same object on the same list is ignored.
		if (!candidate.known[i]) {
			candidate.scores[i] = result.getAggregatedScore();
			candidate.known[i] = true;
		}
	}

	/**
	 * Sets each candidate's bounds (an unknown score counts 0 for the lower, the list's last seen
	 * score for the upper) and sorts them by lower bound, then upper bound, best first.
	 */
	private static List<Candidate> rank(Map<String, Candidate> seen, List<Source> sources,
			AggregateFunction function, boolean mean) {
		float[] weights = new float[sources.size()];
		for (int i = 0; i < weights.length; i++)
			weights[i] = sources.get(i).weight;
		List<Candidate> ranked = new ArrayList<Candidate>(seen.values());
		for (Candidate candidate : ranked) {
			float[] upper = new float[weights.length];
			for (int i = 0; i < upper.length; i++)
				upper[i] = candidate.known[i] ? candidate.scores[i] : sources.get(i).unseenBound();
			// Unknown scores are still 0 in scores, so this is the lower bound.
			candidate.lower = aggregate(function, candidate.scores, weights, mean);
			candidate.upper = aggregate(function, upper, weights, mean);
		}
		Collections.sort(ranked, new Comparator<Candidate>() {
			public int compare(Candidate a, Candidate b) {
				int byLower = Float.compare(b.lower, a.lower);
				return byLower != 0 ? byLower : Float.compare(b.upper, a.upper);
			}
		});
		return ranked;
	}

	/**
	 * True when neither an unseen object (scoring the last seen score of each list) nor any
	 * candidate beyond the k-th can pass the k-th best lower bound. When every score of the
	 * candidates is known (TA) this is the threshold test.
	 */
	private static boolean canStop(List<Candidate> ranked, int k, List<Source> sources,
			AggregateFunction function, boolean mean) {
		// With fewer than k candidates, only exhaustion or the deadline ends the merge.
		if (ranked.size() < k)
			return false;
		float kth = ranked.get(k - 1).lower;
		float[] threshold = new float[sources.size()];
		float[] weights = new float[sources.size()];
		for (int i = 0; i < threshold.length; i++) {
			threshold[i] = sources.get(i).unseenBound();
			weights[i] = sources.get(i).weight;
		}
		if (aggregate(function, threshold, weights, mean) > kth)
			return false;
		// Candidates within the top k need no check.
		for (int i = k; i < ranked.size(); i++)
			if (ranked.get(i).upper > kth)
				return false;
		return true;
	}

	private static float aggregate(AggregateFunction function, float[] scores, float[] weights, boolean mean) {
		float result = 0;
		for (int i = 0; i < scores.length; i++) {
			switch (function) {
			case WeightedSum:
				result += weights[i] * scores[i];
				break;
			case FuzzyAND:
				// Because unknown scores count 0, the FuzzyAND lower bound stays 0 until every
				// score is known. For example, min(0.8, 0) = 0.
				result = i == 0 ? scores[i] : Math.min(result, scores[i]);
				break;
			case FuzzyOR:
				result = i == 0 ? scores[i] : Math.max(result, scores[i]);
				break;
			// Sum, and any function not listed above, adds the scores and ignores the weights.
			default:
				result += scores[i];
			}
		}
		// The mean divides by the number of lists, including lists where the score is unknown, and
		// applies to every function. For example, Sum 1.5 over 3 lists gives 0.5.
		return mean && scores.length > 0 ? result / scores.length : result;
	}

	//****************  Lists, candidates and results  ****************//

	/** A ranked list: an overlay, the compound of the parts it answers and the reading state. */
	private static class Source {
		final Overlay overlay;
		final BaseCompoundQueryImpl query = new BaseCompoundQueryImpl();
		FeatureGroup featureGroup;
		float weight;
		int read;
		float last;
		boolean exhausted;
		boolean randomAccess = true;
		final Set<String> sortedIds = new HashSet<String>();

		Source(Overlay overlay, Query original) {
			this.overlay = overlay;
			query.setType(original.getType() != null ? original.getType() : Query.QueryType.TYPE_KNN);
			query.setRange(original.getRange());
			query.setWeight(original.getWeight());
		}

		/** The most an object not yet read from this list can score on it. */
		float unseenBound() {
			// A used-up list can add nothing for objects it never returned, so their bound there
			// is 0.
			return exhausted ? 0 : last;
		}
	}

	/** A seen object with its scores on each list and its bounds. */
	private static class Candidate {
		final TargetObject target;
		final float[] scores;
		final boolean[] known;
		float lower;
		float upper;

		Candidate(TargetObject target, int lists) {
			this.target = target;
			// Both arrays are indexed by the list's position in sources.
			this.scores = new float[lists];
			this.known = new boolean[lists];
		}

		MergedResultObject toResult() {
			// The result gets its own copy of the per-list scores.
			return new MergedResultObject(target, lower, scores.clone());
		}
	}

	static class MergedResultObject implements ResultObject {
		private final TargetObject target;
		private final float score;
		private final float[] scores;

		MergedResultObject(TargetObject target, float score, float[] scores) {
			this.target = target;
			this.score = score;
			this.scores = scores;
		}

		public TargetObject getTargetObject() {
			return target;
		}

		public float getAggregatedScore() {
			return score;
		}

		/** One score per list, 0 where unknown. */
		public float[] getScores() {
			return scores;
		}
	}

	static class MergedResultList implements ResultList {
		private final FeatureGroup[] featureGroups;
		private final float[] weights;
		private final AggregateFunction aggregateFunction;
		private final List<ResultObject> results;
		private final int estimatedNumResults;

		MergedResultList(List<Source> sources, AggregateFunction aggregateFunction, List<ResultObject> results, int estimatedNumResults) {
			this.featureGroups = new FeatureGroup[sources.size()];
			this.weights = new float[sources.size()];
			for (int i = 0; i < featureGroups.length; i++) {
				featureGroups[i] = sources.get(i).featureGroup;
				weights[i] = sources.get(i).weight;
			}
			this.aggregateFunction = aggregateFunction;
			this.results = results;
			this.estimatedNumResults = estimatedNumResults;
		}

		public FeatureGroup[] getFeatureGroups() {
			return featureGroups;
		}

		public float[] getWeights() {
			return weights;
		}

		public AggregateFunction getAggregateFunction() {
			return aggregateFunction;
		}

		public Collection<ResultObject> getAllResults() {
			return results;
		}

		/** The number of distinct objects seen. */
		public int getEstimatedNumResults() {
			return estimatedNumResults;
		}
	}
}
