/*
 * Base for shapes: each subclass constructor sets the type tag that getGeometryType returns, which
 * stays null if unset.
 */
package au.com.melmeren.model.geo;

import au.com.melmeren.util.ApiAnnotations.GeoJsonProperty;

public abstract class Geometry {


    protected String type=null;


    public String getClassName() {
        return getClass().getSimpleName();
    }

    @GeoJsonProperty(scope = "Mobile")
    public String getGeometryType() {
        return type;
    }
}
