package eu.drararo.contentmanagement.impl;

import eu.drararo.contentmanagement.CompoundContentObject;
import eu.drararo.contentmanagement.ContentObject;
import eu.drararo.contentmanagement.Feature;
import eu.drararo.contentmanagement.FeatureGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import messif.objects.LocalAbstractObject;
import messif.objects.MetaObject;

public class MufinCompoundContentObject implements CompoundContentObject {
    
    /**
     * The list of Mufin object contained
     */
    protected final List<MufinContentObject> objects;
    
    /**
     * MetaObject URI
     */
    protected final String locatorURI;

    /**
     * One MufinContentObject per entry of the meta object, with the entry key used as the feature
     * group name.
     */
    public MufinCompoundContentObject(MetaObject mufinMetaObject) {
        objects = new ArrayList<MufinContentObject>(mufinMetaObject.getObjectCount());
        for (Map.Entry<String, LocalAbstractObject> entry : mufinMetaObject.getObjects().entrySet())
            objects.add(new MufinContentObject(entry.getValue(), entry.getKey()));
        this.locatorURI = mufinMetaObject.getLocatorURI();
    }
    
    /**
     * Starts empty; ID becomes the locator returned by getID.
     */
    public MufinCompoundContentObject(String ID) {
        objects = new ArrayList<MufinContentObject>();
        this.locatorURI = ID;
    }

    /**
     * One entry per contained object in list order, so duplicates and nulls pass through.
     */
    public FeatureGroup[] getFeatureGroups() {
        FeatureGroup[] rtv = new FeatureGroup[objects.size()];
        for (int i = 0; i < objects.size(); i++)
            rtv[i] = objects.get(i).getFeatureGroup();
        return rtv;
    }

    /**
     * Only MufinContentObject instances are accepted; any other ContentObject throws
     * ClassCastException.
     */
    public void addContentObject(ContentObject co) throws ClassCastException {
        objects.add((MufinContentObject) co);
    }

    /**
     * Read-only view; changes go through addContentObject and removeContentObject.
     */
    public Collection<? extends ContentObject> getContentObjects() {
        return Collections.unmodifiableCollection(objects);
    }

    public boolean removeContentObject(ContentObject co) {
        // Removal uses MufinContentObject.equals, which compares data, so a data-equal object
        // other than co may be removed.
        return objects.remove(co);
    }

    public String getID() {
        return locatorURI;
    }

    /**
     * Compound objects have no features or group of their own; both accessors return null.
     */
    public Feature[] getAllFeatures() {
        return null;
    }

    public FeatureGroup getFeatureGroup() {
        return null;
    }

    /**
     * Returns <tt>true</tt> if this compound object specifies the same object collection as a given compound object <tt>other</tt>.
     * Method checks the equality of local objects, not the object locators.
     * 
     * @param other a <code>{@link MufinCompoundContentObject}</code> with which this object should be compared
     * @return <tt>true</tt> if this compound object specifies the same object collection as a given compound object
     * @see LocalAbstractObject#dataEquals(LocalAbstractObject)
     */
    public boolean equals(Object other) {
        if (!(other instanceof MufinCompoundContentObject))
            return false;

        MufinCompoundContentObject castObject = (MufinCompoundContentObject)other;
// For each object with a group, the first object in other with an equal group decides: data equal
// moves on, otherwise false.
LOOP0:  for (MufinContentObject object : objects) {
            // Null objects and objects without a group are skipped and never cause a mismatch.
            if (object == null)
                continue;
            FeatureGroup objectFeatureGroup = object.getFeatureGroup();
            if (objectFeatureGroup == null)
                continue;
            
            for (MufinContentObject otherObject : castObject.objects)
                if (otherObject != null && objectFeatureGroup.equals(otherObject.getFeatureGroup()))
                    if (object.getMufinObject().dataEquals(otherObject.getMufinObject()))
                        continue LOOP0;
                    else
                        return false;
            // No object in other has this group.
            return false;
        }
        // Only this side is checked, so other may hold extra groups and still be equal.
        return true;
    }

    /**
     * Returns the same hash code for all compound objects, since equals holds whenever other has at
     * least this object's groups (an empty compound object equals any), so no other hash agrees with it.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
