package eu.drararo.contentmanagement.impl;

import eu.drararo.contentmanagement.ContentObject;
import eu.drararo.contentmanagement.Feature;
import eu.drararo.contentmanagement.FeatureGroup;
import eu.drararo.indexing.Key;
import eu.drararo.indexing.impl.MufinTargetObject;

import messif.objects.LocalAbstractObject;

/**
 * This class represents a single content object for MUFIN.
 */
public class MufinContentObject extends MufinTargetObject implements ContentObject, Key {
 
    /**
     * Feature group the feature belongs to
     */
    protected final FeatureGroup featureGroup;
    
    /**
     * This constructor creates new instance of MufinContentObject as a wrapper
     * for LocalAbstractObject and feature group name.
     * 
     * @param mufinObject the wrapped LocalAbstractObject
     * @param featureGroup string representation of FeatureGroup
     */
    public MufinContentObject(LocalAbstractObject mufinObject, String featureGroup) {
        super(mufinObject);
        // Adds the VisualDescriptor_ prefix when missing, so ColorLayoutType becomes
        // VisualDescriptor_ColorLayoutType; a null name throws NullPointerException.
        this.featureGroup = new MufinFeatureGroup((featureGroup.startsWith("VisualDescriptor_") ? featureGroup : "VisualDescriptor_" + featureGroup));
    }

    /**
     * Returns the wrapped object.
     * @return the wrapped object
     */
    public LocalAbstractObject getMufinObject() {
        return (LocalAbstractObject) object;
    }
    
    /**
     * @return The id of the Content Object in the minimal peer (string representing the url to reach the resource)
     */
    public String getID() {
        return getObjectId();
    }

    /**
     * @return All features the content object has.
     */
    public Feature[] getAllFeatures() {
        // Callers must not call this; it always throws.
        throw new UnsupportedOperationException("This operation is not available now");
    }

    /**
     * @return Feature group the feature belongs to.
     */
    public FeatureGroup getFeatureGroup() {
        return featureGroup;
    }

    /**
     * Returns <tt>true</tt> if a given object <tt>other</tt> is also mufin content object with the same mufin object.
     * @param other the reference object with which to compare.
     * @return <tt>true</tt> if a given object <tt>other</tt> is also mufin content object with the same mufin object
     */
    @Override
    public boolean equals(Object other) {
        // Compares only the wrapped object data, not the feature group or ID.
        if (other instanceof MufinContentObject)
            return object.getLocalAbstractObject().dataEquals(((MufinContentObject)other).object);
        else
            return false;
    }

    /**
     * Returns the hash code of the wrapped object's data, so that equal content objects have equal hash codes.
     * @return the hash code of the wrapped object's data
     */
    @Override
    public int hashCode() {
        return object.getLocalAbstractObject().dataHashCode();
    }
}
