package eu.drararo.search.impl;

import eu.drararo.contentmanagement.impl.MufinFeatureGroup;
import eu.drararo.search.BaseCompoundQueryImpl;
import eu.drararo.search.BaseQueryImpl;
import eu.drararo.search.CompoundQuery;
import eu.drararo.search.Query;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import messif.objects.LocalAbstractObject;
import messif.objects.impl.MetaObjectDRARARO;
import messif.objects.impl.MetaObjectDRARAROWeightedDist;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Query whose descriptor is represented as a Mufin object.
 */
public class MufinQuery extends BaseQueryImpl {
    
    /** Object representation that is used in Mufin Network */
    protected final LocalAbstractObject object;
    /** Locator URI of the object */
    protected final String locator;
    
    /** SAX parser for creation of MufinQuery objects, one per thread as a parser parses one string at a time */
    private static final ThreadLocal<SAXParser> saxParser = new ThreadLocal<SAXParser>();
    
    /**
     * Create a new query object with queryString (the original XML), its
     * representation in Mufin and an object locator 
     * @param queryString the original XML query string
     * @param object Mufin representation of the query object
     * @param objectID locator of the object
     */
    protected MufinQuery(String queryString, LocalAbstractObject object, String objectID) {
        // Used by createQueries once a descriptor is already parsed. No parsing happens on this
        // path.
        super(queryString);
        this.object = object;
        this.locator = objectID;
    }

    /**
     * Copy constructor of Mufin query.
     * @param query query to copy
     */
    public MufinQuery(MufinQuery query) {
        super(query);
        // The copy shares the same Mufin object instance; it is not cloned. Changes to that object
        // show in both queries.
        this.object = query.object;
        this.locator = query.locator;
    }

	/**
	 * A single MufinQuery can be created out of a general Query. 
	 * The object for the query's feature group is taken from the query string.
	 * @param genericQuery general query to convert to Mufin query
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws NoSuchElementException 
	 */
    public MufinQuery(Query genericQuery) throws ParserConfigurationException, SAXException, NoSuchElementException {
        super(genericQuery);
        
        // A fresh handler per call collects this string's objects. Only the parser is reused.
        MetaObjectDRARARO.XMLHandlerDRARARO xmlHandler = new MetaObjectDRARARO.XMLHandlerDRARARO();
        // SAXParser instances are not thread-safe, so each thread lazily gets its own and reuses
        // it on later calls. Configuration errors surface on a thread's first call.
        if (saxParser.get() == null) { // Create SAX parser for the first time this method is called in this thread
            saxParser.set(SAXParserFactory.newInstance().newSAXParser());
        }
        
        // Encode single query string into an XML and call appropriate parser
        try {
            // The string may hold several sibling descriptor elements, so it is wrapped in <root>
            // to form one document. The regex drops the prefix from quoted values ending in Type,
            // e.g. "VisualDescriptor_AbcType" becomes "AbcType".
            saxParser.get().parse(new InputSource(new StringReader(
                    new StringBuilder(
                            "<root>"
                    ).append(
                            genericQuery.getQueryString().
                                replaceAll("\"VisualDescriptor_([^\"]+Type)\"", "\"$1\"")
                    ).append(
                            "</root>"
                    ).toString()
            )), xmlHandler);
        } catch (IOException e) {
        	// A StringReader source is parsed here. Rewrapping keeps callers down to the declared
        	// exception types.
        	throw new SAXException(e);
        }
        this.locator = xmlHandler.getLocatorURI();

        // Pick the object that corresponds to the feature group of this query
        Map<String, LocalAbstractObject> objects = xmlHandler.getObjects();
        // Checked after parsing, so the final field object is still assigned or an exception
        // thrown on every path.
        if (getFeatureGroup() == null) {
        	throw new NoSuchElementException(new StringBuilder(
                            "There is no feature group specified for query "
                    ).append(genericQuery).toString());
            
        }
    	String featureGroupName = getFeatureGroup().getName();
        // Parsed objects are keyed without the prefix, as createQueries assumes when it prepends
        // it. So "VisualDescriptor_AbcType" looks up "AbcType". Other descriptors in the string
        // are ignored.
        this.object = objects.get(featureGroupName.replaceAll("^VisualDescriptor_", ""));
        if (object == null) { 
            throw new NoSuchElementException(new StringBuilder(
                            "Feature group '"
                    ).append(featureGroupName 
                    ).append("' was not found in query: "
                    ).append(genericQuery).toString());
        }
    }

    /**
     * Parses the XML query string and returns the parsed structure of the query.
     * A single descriptor yields one MufinQuery, more descriptors yield a compound
     * query with one MufinQuery per descriptor.
     * @param queryString the query as a string to parse
     * @return a single query or a compound query of the descriptors in the query string
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public static Query createQueries(String queryString) throws ParserConfigurationException, SAXException {
        MetaObjectDRARARO.XMLHandlerDRARARO xmlHandler = new MetaObjectDRARARO.XMLHandlerDRARARO();
        if(saxParser.get() == null) { // Create SAX parser for the first time this method is called in this thread
            saxParser.set(SAXParserFactory.newInstance().newSAXParser());
        }
        
        // Encode single query string into an XML and call appropriate parser
        try {
            saxParser.get().parse(new InputSource(new StringReader(
                    new StringBuilder(
                            "<root>"
                    ).append(
                            queryString.replaceAll("\"VisualDescriptor_([^\"]+Type)\"", "\"$1\"")
                    ).append(
                            "</root>"
                    ).toString()
            )), xmlHandler);
        } catch (IOException e) {
        	throw new SAXException(e);
        }
        
        // Process the query according to the number of meta-object in the query string
        Map<String, LocalAbstractObject> objects = xmlHandler.getObjects();
        // Zero descriptors is an error, one gives a plain query, and two or more give a compound
        // query.
        switch(objects.size()) {
            case 0:
            	// Unchecked, so it is not part of the declared throws clause.
            	throw new NoSuchElementException("There were no VisualDescriptors in query string");
            case 1: {
                // Keeps the full original string as query string. The prefix is put back on the
                // key to rebuild the feature group name removed before parsing.
                MufinQuery query = new MufinQuery(queryString, objects.values().iterator().next(), xmlHandler.getLocatorURI());
                query.setFeatureGroup(new MufinFeatureGroup("VisualDescriptor_" + objects.keySet().iterator().next()));
                return query;
            }
            default: {
                CompoundQuery rtv = new BaseCompoundQueryImpl();
                for(String name : objects.keySet()) {
                    // Each part gets only its own descriptor XML, not the whole string, and all
                    // parts share one locator. Part order follows the map's key iteration.
                    MufinQuery query = new MufinQuery(xmlHandler.getObjectXML(name), objects.get(name), xmlHandler.getLocatorURI());
                    query.setFeatureGroup(new MufinFeatureGroup(new StringBuilder("VisualDescriptor_").append(name).toString()));
                    rtv.addQuery(query);
                }
                return rtv;
            }
        }
    }    

    /**
     * Combines the Mufin objects of the given queries into one meta-object.
     * @param queries collection of Queries to be merged into one MetaObject
     * @param objectID locator ID of the source object
     * @return meta-object
     * @throws ClassCastException
     */
    public static MetaObjectDRARAROWeightedDist createMetaObject(Collection<? extends Query> queries, String objectID) throws ClassCastException {
        // Keys drop the prefix to match the parser's naming, so two queries for one group leave
        // only the later object. A non-MufinQuery throws ClassCastException, and a null feature
        // group throws NullPointerException.
        Map<String, LocalAbstractObject> objects = new HashMap<String, LocalAbstractObject>(queries.size());
        for (Query query : queries) {
            objects.put(query.getFeatureGroup().getName().replaceAll("^VisualDescriptor_", ""), ((MufinQuery)query).getMufinObject());
        }
        return new MetaObjectDRARAROWeightedDist(objectID, objects, false);
    }

    /**
     * Gets the Mufin representation of the object.
     * @return messif object representation of this query
     */
    public LocalAbstractObject getMufinObject() {
        return object;
    }

    // ****************************** MufinQuery modifying methods ******************************

    @Override
    public void setMode(QueryMode mode) throws IllegalArgumentException {
        // Only full mode is accepted. The check runs before super, so a rejected mode leaves the
        // query unchanged.
        if (mode != QueryMode.MODE_FULL)
            throw new IllegalArgumentException("Wrong query mode specified");
        super.setMode(mode);
    }

    @Override
    public void setRange(float range) {
        // Negative ranges are rejected and zero is allowed. The check precedes super, so a
        // rejected value is never stored.
        if (range < 0)
            throw new IllegalArgumentException("Wrong range specified");
        super.setRange(range);
    }
}
