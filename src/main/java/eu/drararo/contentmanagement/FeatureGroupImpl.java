/*
 * Names a feature group either from a predefined enum constant or from a free string, and toString
 * returns that same name.
 */
package eu.drararo.contentmanagement;

import java.io.Serializable;

public class FeatureGroupImpl implements FeatureGroup, Serializable {

    private static final long serialVersionUID = -4266910209439733898L;
    String name;

    public FeatureGroupImpl( FeatureGroupNames fgName) {
        // The constant's name() is kept, so the constant text becomes the string "text".
        name = fgName.name();
    }

    public FeatureGroupImpl(String  name_) {
    	name = name_;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString(){
        return this.name;
    }
}
