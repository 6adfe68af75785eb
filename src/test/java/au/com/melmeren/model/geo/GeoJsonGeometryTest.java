package au.com.melmeren.model.geo;

import au.com.melmeren.geodesy.SphericalCalculator;
import au.com.melmeren.internal.model.geojson.GeoJsonContext;
import au.com.melmeren.spatial.index.intersection.IntersectionCheckerImpl;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GeoJsonGeometryTest {

    @Test
    public void shapesRoundTripThroughGeoJsonAndIntersect() {
        GeoJsonContext context = new GeoJsonContext();
        Polygon square = new Polygon(45.4650, 9.1850, 45.4650, 9.1880, 45.4670, 9.1880, 45.4670, 9.1850);

        List<Object> coordinates = square.getGeoJSONCoordinates(context);
        Polygon read = new Polygon();
        read.setGeoJSONCoordinates(coordinates);
        assertEquals(square, read);

        Circle circle = new Circle(41.9028, 12.4964, 100.0);
        Map<String, Object> metadata = circle.getGeoJSONMetadata(context);
        Circle readCircle = new Circle();
        readCircle.setGeoJSONMetadata(metadata);
        assertEquals(circle, readCircle);

        IntersectionCheckerImpl checker = new IntersectionCheckerImpl();
        assertTrue(checker.isWithin(square, new Point(45.4660, 9.1860)));
        assertFalse(checker.isWithin(square, new Point(45.4700, 9.1860)));
        // a path crossing the square, with both ends outside it
        assertTrue(checker.intersects(square, new LineString(new Point(45.4660, 9.1800), new Point(45.4660, 9.1900))));
        assertTrue(checker.intersects(circle, new Circle(41.9037, 12.4964, 20.0)));
        assertFalse(checker.intersects(circle, new Circle(41.9100, 12.4964, 20.0)));
    }

    @Test
    public void aPathOfOnePositionFarFromASquareDoesNotIntersectIt() {
        Polygon square = new Polygon(45.4650, 9.1850, 45.4650, 9.1880, 45.4670, 9.1880, 45.4670, 9.1850);
        LineString roma = new LineString();
        roma.setGeoJSONCoordinates(Arrays.<Object>asList(Arrays.asList(12.4964, 41.9028)));
        assertFalse(new IntersectionCheckerImpl().intersects(square, roma));
    }

    @Test
    public void aBuiltPolygonHasItsBoundsAndDistancesScaleLongitudeByLatitude() {
        Polygon square = new Polygon(45.4650, 9.1850, 45.4650, 9.1880, 45.4670, 9.1880, 45.4670, 9.1850);
        assertEquals(new BoundingBox(45.4670, 9.1880, 45.4650, 9.1850), square.getBoundingBox());

        // Roma to Milano is about 477 km
        assertEquals(477000, new SphericalCalculator().distance(new Point(41.9028, 12.4964), new Point(45.4642, 9.1900)), 1500);
    }
}
