package eu.drararo.peer.impl;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.contentmanagement.impl.MufinFeatureGroup;
import eu.drararo.indexing.Index;
import eu.drararo.networking.Connection;
import eu.drararo.networking.EventHandler;
import eu.drararo.networking.OverlayNetwork;
import eu.drararo.networking.PeerDescriptor;
import eu.drararo.networking.impl.MufinMessaging;
import eu.drararo.networking.impl.MufinPeerDescriptor;
import eu.drararo.peer.Overlay;
import eu.drararo.search.CompoundQuery;
import eu.drararo.search.Query;
import eu.drararo.search.QueryAnalyser;
import eu.drararo.search.QueryProcessor;
import eu.drararo.search.ResultList;
import eu.drararo.search.impl.MufinQuery;
import eu.drararo.search.impl.MufinResultList;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import messif.algorithms.Algorithm;
import messif.algorithms.DistributedAlgorithm;
import messif.objects.AbstractObject;
import messif.objects.MeasuredAbstractObjectList.Pair;
import messif.objects.impl.MetaObjectDRARAROWeightedDist;
import messif.operations.ApproxKNNQueryOperationPresentable;
import messif.operations.QueryOperation;
import messif.operations.RangeQueryOperation;
import messif.operations.kNNQueryOperation;

import org.xml.sax.SAXException;

/**
 * Runs queries on a local MESSIF algorithm and acts as its own overlay network and query
 * processor.
 */
public class MufinLocalOverlay implements Overlay, OverlayNetwork, QueryProcessor {

	/** List of the supported feature groups */
	private final FeatureGroup[] featureGroups;
	
	/** Weights of the feature groups */
	private final float[] featureGroupWeights = MetaObjectDRARAROWeightedDist.getWeights();
	
	/** Backend MESSIF algorithm for this overlay */
	private final Algorithm algorithm;
	
	/** Messaging wrapper that manages sending of messages between peers */
	private final MufinMessaging messagingWrapper;
	
	/** Peer descriptor (active only if the underlying algorithm is DistributedAlgorithm) */
	private final MufinPeerDescriptor peerDescriptor;
	
	/**
	 * Creates a new instance of MufinLocalOverlay.
	 * @param algorithm wrapped algorithm (can be subclass of DistributedAlgorithm for peer-to-peer networking)
	 */
	public MufinLocalOverlay(Algorithm algorithm) {
		// Create array of supported feature groups (one for each visual descriptor subtype)
		String typeNames[] = MetaObjectDRARAROWeightedDist.getVisualDescriptorNames();
		// One feature group per visual descriptor subtype, named "VisualDescriptor_" plus the
		// subtype name, in the order MetaObjectDRARAROWeightedDist reports them.
		this.featureGroups = new FeatureGroup[typeNames.length];
		for (int i = 0; i < featureGroups.length; i++)
			this.featureGroups[i] = new MufinFeatureGroup("VisualDescriptor_" + typeNames[i]);
		
		// If the algorithm is a distributed, create messaging and peer descriptor for peer-to-peer networking
		this.algorithm = algorithm;
		// Only a DistributedAlgorithm has a dispatcher and node; otherwise messaging and peer
		// descriptor stay null, so getConnection, getEventHandler and getPeerDescriptor then
		// return null.
		if (algorithm instanceof DistributedAlgorithm) {
			DistributedAlgorithm castAlgorithm = (DistributedAlgorithm)algorithm;
			this.messagingWrapper = new MufinMessaging(castAlgorithm.getMessageDispatcher());
			this.peerDescriptor = new MufinPeerDescriptor(castAlgorithm.getThisNode());
		} else {
			this.messagingWrapper = null;
			this.peerDescriptor = null;
		}
	}
	
	//****************  Overlay implementation  ****************//

	@Override
	public OverlayNetwork getOverlayNetwork() {
		return this;
	}
	
	@Override
	public FeatureGroup[] getFeatureGroups() {
		// Returns the internal array itself, so changes by a caller affect isSupported and later
		// result lists.
		return featureGroups;
	}
	
	@Override
	public boolean isSupported(FeatureGroup feature) {
		// Matching uses FeatureGroup.equals, so only groups equal to the generated visual
		// descriptor groups are accepted.
		for (FeatureGroup supportedFeature : featureGroups)
			if (supportedFeature.equals(feature))
				return true;
		return false;
	}
		
	@Override
	public float[] getWeights() {
		// The same weights array from MetaObjectDRARAROWeightedDist is shared with callers and
		// passed to every result list.
		return featureGroupWeights;
	}
	
	@Override
	public Index[] getIndices() {
		throw new UnsupportedOperationException("Remote overlay stub doesn't support access to this method");
	}
	
	@Override
	public QueryProcessor getQueryProcessor() {
		return this;
	}
	
	@Override
	public Query createQuery(String query) {
		try {
			// Parser errors are rethrown unchecked because the Overlay interface declares no
			// checked exceptions.
			return MufinQuery.createQueries(query);
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Query createQuery(Query query) {
		try {
			return new MufinQuery(query);
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
	}

	//****************  OverlayNetwork implementation  ****************//

	@Override
	public PeerDescriptor getPeerDescriptor() {
		return peerDescriptor;
	}

	@Override
	public boolean join(PeerDescriptor local, PeerDescriptor remote) {
		// Joining and leaving happen outside this API, so both calls always throw.
		throw new UnsupportedOperationException("MUFIN peer is joined during construction - this will change in the future");
	}

	@Override
	public boolean leave() {
		throw new UnsupportedOperationException("MUFIN peer leaves during destruction - this will change in the future");
	}

	@Override
	public Connection getConnection() {
		return messagingWrapper;
	}

	@Override
	public EventHandler getEventHandler() {
		return messagingWrapper;
	}

	//****************  QueryProcessor implementation  ****************//

	public QueryAnalyser.AggregateFunction getAggregateFunction() {
		return QueryAnalyser.AggregateFunction.Sum; // TODO: Put the value here and not in MetaObjectDRARAROWeightedDist?
	}
	
	/**
	 * Executes the search query on this overlay.
	 * @param query the parsed query
	 * @param from position to start return results from (e.g., skip first 10 results)
	 * @param numResults number of results to be returned. 
	 * @return the result list
	 */
	public ResultList executeQuery(Query query, int from, int numResults) {
		// The operation type follows the query type; all subqueries are merged into one metaobject
		// queried at once.
		QueryOperation operation;
		Collection<? extends Query> subqueries;
		if (query instanceof CompoundQuery) {
			subqueries = ((CompoundQuery)query).getQueries();
		} else {
			// A plain query is treated as a compound of one, so createMetaObject always receives a
			// collection.
			subqueries = Collections.singletonList(query);
		}
		switch (query.getType()) {
			case TYPE_RANGE:
				// Range queries use the query range and ignore from and numResults.
				operation = new RangeQueryOperation(MufinQuery.createMetaObject(subqueries, null), query.getRange());
				break;
			case TYPE_KNN:
				// k is from plus numResults, because the first from answers are skipped later; for
				// example from 10 and numResults 20 ask for 30 neighbours.
				operation = new kNNQueryOperation(MufinQuery.createMetaObject(subqueries, null), from + numResults);
				break;
			case TYPE_APPROX_KNN:
				operation = new ApproxKNNQueryOperationPresentable(MufinQuery.createMetaObject(subqueries, null), from + numResults);
				break;
			default:
				throw new IllegalArgumentException("Wrong query type specified");
		}

		// Execute the operation
		try {
			algorithm.executeOperation(operation);
			// The first from answers of a kNN query are skipped; a range query keeps all of them.
			Iterator<Pair<AbstractObject>> answer = operation.getAnswerDistances();
			for (int i = 0; operation instanceof kNNQueryOperation && i < from && answer.hasNext(); i++)
				answer.next();
			// Answers are converted using this overlay's feature groups, weights and sum
			// aggregation.
			return new MufinResultList(getFeatureGroups(), getWeights(), getAggregateFunction(), answer);
		} catch (Exception e) {
			// Any failure of the algorithm is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public ResultList executeRandomAccessQuery(Query Q, String[] contentObjectIds) {
		throw new UnsupportedOperationException("Remote overlay stub doesn't support access to this method");
	}

}
