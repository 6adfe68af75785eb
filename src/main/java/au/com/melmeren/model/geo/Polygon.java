package au.com.melmeren.model.geo;

import au.com.melmeren.util.exception.NotSupportedException;
import au.com.melmeren.internal.model.geojson.GeoJsonType;

/**
 * Defines a 2D polygon in a geographical space specified in latitude, longitude in decimal degrees.
 * A polygon defined by a list of vertex describes a closed planar surface bounded by one or more rings which are collections of points
 */
public final class Polygon extends Polygonal {

    public Polygon() {
        super();
        // Each constructor sets the type after the superclass constructor has run.
        this.type = "polygon";
    }

    /**
     * Values are read as (latitude, longitude) pairs. An odd count throws in Polygonal.
     */
    public Polygon(double... coordinatesDD) {
        super(coordinatesDD);
        this.type = "polygon";
    }



    public Polygon(Point... vertexArray) {
        super(vertexArray);
        this.type = "polygon";
    }


    public Polygonal deepClone() {
        throw new NotSupportedException();
    }


    public Object deepCloneObject() {
     return deepClone();
    }


    @Override
    public GeoJsonType.GeoJsonKind getGeoJSONType() {
        return GeoJsonType.GeoJsonKind.Polygon;
    }

}
