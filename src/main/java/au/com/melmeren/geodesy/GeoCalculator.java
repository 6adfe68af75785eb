package au.com.melmeren.geodesy;

import au.com.melmeren.util.MutableValue;
import au.com.melmeren.model.geo.Point;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility that performs various operations relating to geodesic calculations, such as
 * computing distances between points, computing the intersection of two segments, etc.
 * Points are expressed in degrees of latitude/longitude; distances are expressed in meters.
 */
public abstract class GeoCalculator {

	/**
	 * Computes the shortest distance from the given point to the segment (lineStart, lineEnd).
	 * 
	 * @param point
	 * @param lineStart
	 * @param lineEnd
	 * @return The distance in meters from the given point to its projection on the given line
	 * or to the nearer endpoint of the line, if the projection falls outside the segment.
	 */
	public abstract double distanceToSegment(Point point, Point lineStart, Point lineEnd);
	
	/**
	 * Computes a new point located at an azimuth and distance from the given point.  If the azimuth is 0, the 
	 * the new point will be due North of this point, to the specified distance. If the
	 * azimuth is pi/2, the new point will be due East of this point.
	 * 
	 * @param point The point from which the offset will be computed.
	 * @param azimuth Angle from North, in radians.
	 * @param distance Distance to offset, in meters.
	 * @return A new point that is at the given distance and angle from the given point.
	 */
	public abstract Point offset(Point point, double azimuth, double distance);

	/**
	 * Visits each consecutive vertex pair in order and, when closePolygon is set, the pair from
	 * last back to first. Once the visitor sets stopVisit, no further segment is visited,
	 * including the closing one. An empty list visits nothing. A single vertex with closePolygon
	 * gives one zero-length segment from the vertex to itself.
	 */
	public void visitSegments(List<Point> vertices, SegmentVisitor visitor, boolean closePolygon) {
		Point prev = null;
		MutableValue<Boolean> stopVisit = new MutableValue<>(false);
		Point start = null;

		for (Point q : vertices) {
			// prev is null only for the first vertex, which is kept as start for the closing
			// segment.
			if (prev == null) {
				start = q;
			} else {
				visitor.visit(prev, q, stopVisit);
			}
			// Checked after every visit, so a stop takes effect before the next segment.
			if (stopVisit.get()) {
				break;
			}
			prev = q;
		}

		// Visit the closing segment from the last vertex back to the first one.
		if (closePolygon && start != null && prev != null && !stopVisit.get()) {
			visitor.visit(prev, start, stopVisit);
		}
	}
	
	/**
	 * Returns the point of intersection of the line segments line1Start to line1End and line2Start to line2End.
	 * Returns null if there is no overlap between the segments
	 * @param line1Start The start point of the first line.
	 * @param line1End The end point of the first line.
	 * @param line2Start The start point of the second line.
	 * @param line2End The end point of the second line.
	 * @return A new point formed by the intersection of the two lines, or null if they do not intersect.
	 */
	public abstract Point segmentIntersection(Point line1Start, Point line1End, Point line2Start, Point line2End);

	/**
	 * Returns the distance between p1 and p2.
	 * @param p1
	 * @param p2
	 * @return Distance in meters
	 */
	public abstract double distance(Point p1, Point p2);
	
	/**
	 * Simple visitor interface that enables the caller to execute code for each segment of a Polygon during a {@link GeoCalculator#visitSegments(List, SegmentVisitor, boolean)} call.
	 */
	public interface SegmentVisitor {
		/**
		 * Set stopSearch to true to end the walk after this segment.
		 */
		void visit(Point previous, Point next, MutableValue<Boolean> stopSearch);
	}	
	
	/**
	 * Where a point's projection lies relative to a segment: before its start, within it, or past
	 * its end.
	 */
	enum SegmentPosition {
		BeforeSegment,
		Perpendicular,
		AfterSegment
	}	
	
    private final static Map<Class<? extends GeoCalculator>, GeoCalculator> instances = new HashMap<Class<? extends GeoCalculator>, GeoCalculator>();
}
