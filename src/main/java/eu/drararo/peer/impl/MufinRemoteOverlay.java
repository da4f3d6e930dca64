/*
 * Lets a client run searches on a remote MESSIF application through the inherited
 * Application.RMIClient connection, while presenting itself as an overlay and as its own query
 * processor. executeQuery turns a query into a range, kNN or approximate kNN operation on one meta
 * object built from all subqueries, invokes the remote executeOperation, and wraps the returned
 * answer in a MufinResultList. The reconnect path reuses the host and port of the connection
 * already made through the inherited client.
 */
package eu.drararo.peer.impl;

import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.contentmanagement.impl.MufinFeatureGroup;
import eu.drararo.indexing.Index;
import eu.drararo.networking.OverlayNetwork;
import eu.drararo.peer.Overlay;
import eu.drararo.search.CompoundQuery;
import eu.drararo.search.Query;
import eu.drararo.search.QueryAnalyser;
import eu.drararo.search.QueryProcessor;
import eu.drararo.search.ResultList;
import eu.drararo.search.impl.MufinQuery;
import eu.drararo.search.impl.MufinResultList;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import messif.objects.AbstractObject;
import messif.objects.MeasuredAbstractObjectList.Pair;
import messif.objects.impl.MetaObjectDRARAROWeightedDist;
import messif.operations.ApproxKNNQueryOperationPresentable;
import messif.operations.QueryOperation;
import messif.operations.RangeQueryOperation;
import messif.operations.kNNQueryOperation;
import messif.utility.Application;

import org.xml.sax.SAXException;

public class MufinRemoteOverlay extends Application.RMIClient implements Overlay, QueryProcessor {

	/** List of the supported feature groups */
	private final FeatureGroup[] featureGroups;
	
	/** Weights of the feature groups */
	private final float[] featureGroupWeights = MetaObjectDRARAROWeightedDist.getWeights();
	
	/**
	 * One feature group per visual descriptor subtype, in the order returned; a subtype name such
	 * as A yields VisualDescriptor_A.
	 */
	public MufinRemoteOverlay() {
		// Create array of supported feature groups (one for each visual descriptor subtype)
		String typeNames[] = MetaObjectDRARAROWeightedDist.getVisualDescriptorNames();
		this.featureGroups = new FeatureGroup[typeNames.length];
		for (int i = 0; i < featureGroups.length; i++)
			this.featureGroups[i] = new MufinFeatureGroup("VisualDescriptor_" + typeNames[i]);		
	}
	
	//****************  Overlay implementation  ****************//

	@Override
	public OverlayNetwork getOverlayNetwork() {
		throw new UnsupportedOperationException("Remote overlay stub doesn't support access to this method");
	}
	
	@Override
	public FeatureGroup[] getFeatureGroups() {
		return featureGroups;
	}
	
	@Override
	public boolean isSupported(FeatureGroup feature) {
		for (FeatureGroup supportedFeature : featureGroups)
			if (supportedFeature.equals(feature))
				return true;
		return false;
	}
		
	@Override
	public float[] getWeights() {
		// Returns the array read when the instance was built; every call, and every result list,
		// gets this same reference.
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
		// Parses the string through MufinQuery; the checked XML parser and SAX errors are rethrown
		// unchecked because the interface declares none.
		try {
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

	//****************  QueryProcessor implementation  ****************//
	
	public QueryAnalyser.AggregateFunction getAggregateFunction() {
		return QueryAnalyser.AggregateFunction.Sum; // TODO: Put the value here and not in MetaObjectDRARAROWeightedDist?
	}
	
	@Override
	public ResultList executeQuery(Query query, int from, int numResults) {
		QueryOperation operation;
		Collection<? extends Query> subqueries;
		// A compound query contributes all its parts, and any other query becomes a one-element
		// list, so createMetaObject always receives a collection.
		if (query instanceof CompoundQuery) {
			subqueries = ((CompoundQuery)query).getQueries();
		} else {
			subqueries = Collections.singletonList(query);
		}
		switch (query.getType()) {
			case TYPE_RANGE:
				operation = new RangeQueryOperation(MufinQuery.createMetaObject(subqueries, null), query.getRange());
				break;
			case TYPE_KNN:
				// Asks for from + numResults neighbours so the first from can be dropped later;
				// from 10 and numResults 5 gives k = 15, leaving at most 5 results.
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
			// Try to execute the operation remotely - this may fail with an I/O error
			try {
				// The remote side returns the executed operation, which replaces the local one so
				// that its answer is read below.
				operation = (QueryOperation)methodExecute("executeOperation", new Object[] { operation });
			} catch (IOException e) {
				// Operation failed because the connection is broken, try to reconnect
				String host = getHost();
				// Host and port are read before disconnecting so the reconnect targets the same
				// application.
				int port = getPort();
				try {
					// A failing disconnect is ignored so that the reconnect is still tried.
					disconnectFromApplication();
				} catch (IOException ioe) {
					// May fail as well...
				}
				// Only one retry is made; an I/O error from the reconnect or the second call falls
				// to the outer handler.
				connectToApplication(host, port);

				// Try to execute the operation again
				operation = (QueryOperation)methodExecute("executeOperation", new Object[] { operation });
			}
			Iterator<Pair<AbstractObject>> answer = operation.getAnswerDistances();
			// The first from answers of a kNN query are skipped; a range query keeps all of them.
			for (int i = 0; operation instanceof kNNQueryOperation && i < from && answer.hasNext(); i++)
				answer.next();
			// The answer iterator, already past any skipped entries, is wrapped together with this
			// overlay's feature groups, weights and Sum aggregate.
			return new MufinResultList(getFeatureGroups(), getWeights(), getAggregateFunction(), answer);
		} catch (Exception e) {
			// Any exception from executing or reading the operation, including a second I/O error,
			// reaches the caller as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public ResultList executeRandomAccessQuery(Query Q, String[] contentObjectIds) {
		throw new UnsupportedOperationException("Remote overlay stub doesn't support access to this method");
	}
}
