/*
 * Holds an id, a feature array and a feature group that are fixed at construction, and returns
 * each of them as it was given.
 */
package eu.drararo.contentmanagement;

public class ContentObjectImpl implements ContentObject {
    
    private Feature[] features;
    private FeatureGroup featureGroup;
    private String id;
    
    public ContentObjectImpl(String id_, Feature[] features_, FeatureGroup featureGroup_){
        id = id_;
        featureGroup = featureGroup_;
        // The array is kept by reference, so the caller's later changes to it show through
        // getAllFeatures.
        features = features_;
    }
    
    /**
     * @return All features the content object has.
     */
    public Feature[] getAllFeatures(){
        return features;
    }
    
    public String getID() {
        return id;
    }

    public FeatureGroup getFeatureGroup() {
        return featureGroup;
    }

}
