/*
 * Shared base for overlays backed by a Lucene index. Subclass constructors fill the indices and
 * queryProcessor fields, and this class wraps a query string or an existing query in a
 * BaseQueryImpl. Methods with no Lucene meaning throw one shared UnsupportedOperationException,
 * and getIndices throws it too while indices is unset.
 */
package eu.drararo.peer.lucene;

import eu.drararo.indexing.Index;
import eu.drararo.networking.OverlayNetwork;
import eu.drararo.peer.Overlay;
import eu.drararo.search.BaseQueryImpl;
import eu.drararo.search.Query;
import eu.drararo.search.QueryProcessor;

/**
 * This class is the super class of all Overlays
 * that are based on Lucene.
 *
 */

public abstract class AbstractLuceneOverlay implements Overlay {

    protected Index[] indices;

    protected QueryProcessor queryProcessor;

    /**
     * One instance is reused for every throw, so its stack trace shows where it was created, not
     * where it was thrown.
     */
    public static final UnsupportedOperationException unsupportedException = new UnsupportedOperationException("Lucene Overlay does not support this method");

    public Query createQuery(String queryString) {
        return new BaseQueryImpl(queryString);
    }

    public Query createQuery(Query query) {
        return new BaseQueryImpl(query);
    }

    public Index[] getIndices() {
        if (indices == null) {
            throw unsupportedException;
        }
        return indices;
    }

    public OverlayNetwork getOverlayNetwork() {
        throw unsupportedException;
    }

    public QueryProcessor getQueryProcessor() {
        return queryProcessor;
    }

    public float[] getWeights() {
        throw unsupportedException;
    }
}
