package au.com.melmeren.spatial.index.intersection;

import au.com.melmeren.geodesy.SphericalCalculator;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.LineString;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygonal;
import au.com.melmeren.spatial.engine.metric.IntersectionChecker;

import java.util.Collections;
import java.util.List;

/**
 * Intersection tests between points, circles, paths and polygons on the sphere. Polygon
 * containment uses a planar ray cast on latitude/longitude, which suits fence-sized shapes.
 */
public class IntersectionCheckerImpl implements IntersectionChecker<SphericalCalculator> {

    private final SphericalCalculator calculator = new SphericalCalculator();

    @Override
    public boolean isWithin(Geometry indexed, Geometry query) {
        return intersects(indexed, query);
    }

    @Override
    public boolean intersects(Geometry a, Geometry b) {
        return distance(a, b) <= 0;
    }

    @Override
    public double distance(Geometry a, Geometry b) {
        if (a instanceof Circle) {
            Circle c = (Circle) a;
            return Math.max(0, centerDistance(c.getCenter(), b) - c.getRadius());
        }
        if (b instanceof Circle) {
            Circle c = (Circle) b;
            return Math.max(0, centerDistance(c.getCenter(), a) - c.getRadius());
        }
        if (a instanceof Point) {
            return centerDistance((Point) a, b);
        }
        if (b instanceof Point) {
            return centerDistance((Point) b, a);
        }
        List<Point> va = vertices(a);
        List<Point> vb = vertices(b);
        for (Point p : va) {
            if (isClosed(b) && contains(vb, p)) {
                return 0;
            }
        }
        for (Point p : vb) {
            if (isClosed(a) && contains(va, p)) {
                return 0;
            }
        }
        if (va.size() == 1) {
            return centerDistance(va.get(0), b);
        }
        if (vb.size() == 1) {
            return centerDistance(vb.get(0), a);
        }
        double min = Double.MAX_VALUE;
        int na = segments(a, va);
        int nb = segments(b, vb);
        for (int i = 0; i < na; i++) {
            Point a1 = va.get(i);
            Point a2 = va.get((i + 1) % va.size());
            for (int j = 0; j < nb; j++) {
                Point b1 = vb.get(j);
                Point b2 = vb.get((j + 1) % vb.size());
                if (calculator.segmentIntersection(a1, a2, b1, b2) != null) {
                    return 0;
                }
                min = Math.min(min, Math.min(calculator.distanceToSegment(a1, b1, b2),
                        calculator.distanceToSegment(b1, a1, a2)));
            }
        }
        return min;
    }

    /**
     * Distance from the outline of the fence to the edge of the accuracy circle: negative while
     * the circle overlaps the fence, -1 when there is no fence.
     */
    public double computeOverlap(Circle circle, Geometry fence) {
        if (fence == null) {
            return -1;
        }
        return centerDistance(circle.getCenter(), fence) - circle.getRadius();
    }

    /**
     * Distance from a point to a geometry: 0 inside an area, else to its nearest edge.
     */
    private double centerDistance(Point p, Geometry g) {
        if (g instanceof Point) {
            return calculator.distance(p, (Point) g);
        }
        if (g instanceof Circle) {
            Circle c = (Circle) g;
            return Math.max(0, calculator.distance(p, c.getCenter()) - c.getRadius());
        }
        List<Point> v = vertices(g);
        if (v.isEmpty()) {
            return Double.MAX_VALUE;
        }
        if (v.size() == 1) {
            return calculator.distance(p, v.get(0));
        }
        if (isClosed(g) && contains(v, p)) {
            return 0;
        }
        double min = Double.MAX_VALUE;
        int n = segments(g, v);
        for (int i = 0; i < n; i++) {
            min = Math.min(min, calculator.distanceToSegment(p, v.get(i), v.get((i + 1) % v.size())));
        }
        return min;
    }

    private static List<Point> vertices(Geometry g) {
        if (g instanceof Polygonal) {
            return ((Polygonal) g).getVertices();
        }
        if (g instanceof BoundingBox) {
            return ((BoundingBox) g).getVertices();
        }
        return Collections.emptyList();
    }

    private static boolean isClosed(Geometry g) {
        return !(g instanceof LineString);
    }

    private static int segments(Geometry g, List<Point> v) {
        if (v.size() < 2) {
            return 0;
        }
        return isClosed(g) ? v.size() : v.size() - 1;
    }

    private static boolean contains(List<Point> ring, Point p) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            Point a = ring.get(i);
            Point b = ring.get(j);
            if ((a.getLatitude() > p.getLatitude()) != (b.getLatitude() > p.getLatitude())
                    && p.getLongitude() < (b.getLongitude() - a.getLongitude()) * (p.getLatitude() - a.getLatitude())
                    / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                inside = !inside;
            }
        }
        return inside;
    }
}
