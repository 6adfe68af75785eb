package au.com.melmeren.point.net.engine.device;

import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygonal;

/**
 * One-line description of an indexed fence geometry for the session log.
 */
public final class GeometryFormatter {

    private GeometryFormatter() {
    }

    public static String describe(Geometry geometry, String zoneHash, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append(tag).append(',').append(zoneHash).append(',');
        if (geometry == null) {
            return sb.append("null").toString();
        }
        sb.append(geometry.getClassName());
        if (geometry instanceof Circle) {
            Circle c = (Circle) geometry;
            sb.append('(').append(format(c.getCenter())).append(",r=").append(c.getRadius()).append(')');
        } else if (geometry instanceof Polygonal) {
            sb.append('(');
            for (Point p : ((Polygonal) geometry).getVertices()) {
                sb.append(format(p)).append(';');
            }
            sb.append(')');
        }
        return sb.toString();
    }

    private static String format(Point p) {
        return p.getLatitude() + " " + p.getLongitude();
    }
}
