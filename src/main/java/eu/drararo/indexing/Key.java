package eu.drararo.indexing;

/**
 * The abstract (generic) key used to index objects of the indexing overlay.
 * 
 */
public interface Key {
}
