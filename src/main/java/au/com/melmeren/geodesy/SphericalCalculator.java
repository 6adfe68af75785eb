/*
 * Works on a flat latitude/longitude plane, offsetting and measuring in raw degrees. Segment
 * operations build a Line from two points, solve two lines with intersectLines, and use
 * classifySegment to decide whether the solution lies inside the segment or beyond one of its
 * ends.
 */
package au.com.melmeren.geodesy;

import au.com.melmeren.model.geo.Point;

/**
 * Geodesic calculator providing fast approximate calculations on latitude/longitude points.
 */
public class SphericalCalculator extends GeoCalculator {


	/**
	 * Compares along longitude, or along latitude when both ends share a longitude. A value inside
	 * the end range, ends included, is Perpendicular; otherwise the nearer end decides. For ends
	 * at 0 and 10, a value of -2 is BeforeSegment and 12 is AfterSegment.
	 */
	private SegmentPosition classifySegment(Point start, Point end, Point point) {
		double v1, v2, vi;
		if (start.getLongitude() != end.getLongitude()) {
			v1 = start.getLongitude();
			v2 = end.getLongitude();
			vi = point.getLongitude();
		} else {
			v1 = start.getLatitude();
			v2 = end.getLatitude();
			vi = point.getLatitude();
		}

		SegmentPosition position;
		
		if ((v1 <= vi && vi <= v2) || (v2 <= vi && vi <= v1)) {
			position = SegmentPosition.Perpendicular;
		} else if (Math.abs(v1 - vi) < Math.abs(v2 - vi)) {
			position = SegmentPosition.BeforeSegment;
		} else {
			position = SegmentPosition.AfterSegment;
		}

		return position;
	}


	/**
	 * Uses 40,075,000 m per 360 degrees, so 1000 m gives about 0.008983 degrees.
	 */
	public static double metersToDegrees(double meters) {
		return meters * 360 / 40075000.0;
	}

	/**
	 * Returns its argument unchanged, so every normalized value equals its input.
	 */
	public static Point normalize(Point point) {
		return point;
	}

	/**
	 * Distance in degrees, longitude degrees scaled by the cosine of the mean latitude, converted
	 * at 111319.44 m per degree.
	 */
	public double distance(Point p, Point q) {
		Point pp = normalize(p);
		Point qq = normalize(q);
		// From latitude 0, longitude 0 to longitude 1, east is 1 and the result is about 111,319
		// m. With both points at latitude 60, east halves to 0.5 and the result to about 55,660 m.
		double east = (qq.getLongitude() - pp.getLongitude()) * Math.cos(Math.toRadians((pp.getLatitude() + qq.getLatitude()) / 2));
		double degrees = Math.sqrt(east * east + (qq.getLatitude() - pp.getLatitude()) * (qq.getLatitude() - pp.getLatitude()));
		return degrees * 40075000.0 / 360;
	}

	public double distanceToSegment(Point point, Point lineStart, Point lineEnd) {
		double distance;
		// Project the point onto the segment's line by intersecting it with
		// the perpendicular line that passes through the point.
		Point bb = normalize(point);
		Point aa1 = normalize(lineStart);
		Point aa2 = normalize(lineEnd);

		Line lineA = new Line(aa1, aa2);
		// Passing through (0,0) and lineA's (B, A) makes this line perpendicular to lineA: a
		// horizontal lineA yields a vertical line and a vertical lineA a horizontal one. C is then
		// reset so the line passes through the point.
		Line perpendicularLine = new Line(new Point(0, 0), new Point(lineA.coefficientB, lineA.coefficientA));
		perpendicularLine.coefficientC = -bb.getLongitude() * perpendicularLine.coefficientA - bb.getLatitude() * perpendicularLine.coefficientB;

		Point intersection = intersectLines(lineA, perpendicularLine);

		switch (classifySegment(aa1, aa2, intersection)) {
			case BeforeSegment:
				distance = distance(aa1, bb);
				break;
			case Perpendicular:
				distance = distance(intersection, bb);
				break;
			case AfterSegment:
				distance = distance(aa2, bb);
				break;
			default:
				throw new RuntimeException();
		}

		return distance;
	}

	public Point intersectLines(Line lineA, Line lineB) {
		double x, y;
		Point intersection = null;
		// x is the latitude found by Cramer's rule, and y is the longitude recovered from a line
		// whose longitude coefficient is nonzero. Delta can only be nonzero when one of the A
		// coefficients is nonzero, so one branch always applies. Parallel lines give null.
		double delta = lineB.coefficientA * lineA.coefficientB - lineA.coefficientA * lineB.coefficientB;

		if (delta != 0) {
			x = (lineA.coefficientA * lineB.coefficientC - lineB.coefficientA * lineA.coefficientC) / delta;

			if (lineA.coefficientA != 0) {
				y = -(lineA.coefficientB * x + lineA.coefficientC) / lineA.coefficientA;
				intersection = new Point(x, y);
			} else if (lineB.coefficientA != 0) {
				y = -(lineB.coefficientB * x + lineB.coefficientC) / lineB.coefficientA;
				intersection = new Point(x, y);
			}
		}

		return intersection;
	}

	public Point offset(Point point, double angle, double meters) {
		// From latitude 10, azimuth 0 and 1000 m give latitude of about 10.008983, with longitude
		// unchanged.
		double distance = metersToDegrees(meters);
		Point normalized = normalize(point);
		// East offset uses sin and north offset uses cos of the azimuth, in flat degrees.
		double newLongitude = normalized.getLongitude() + Math.sin(angle) * distance;
		double newLatitude = normalized.getLatitude() + distance * Math.cos(angle);

		return new Point(newLatitude, newLongitude);
	}
	
	public Point segmentIntersection(Point line1Start, Point line1End, Point line2Start, Point line2End) {
		Point newAA1 = normalize(line1Start);
		Point newAA2 = normalize(line1End);
		Point newBB1 = normalize(line2Start);
		Point newBB2 = normalize(line2End);

		Point intersection = intersectLines(new Line(newAA1, newAA2), new Line(newBB1, newBB2));

		Point point = null;
		if (intersection != null) {
			SegmentPosition segmentPosA = classifySegment(newAA1, newAA2, intersection);
			SegmentPosition segmentPosB = classifySegment(newBB1, newBB2, intersection);

			if (segmentPosA == SegmentPosition.Perpendicular && segmentPosB == SegmentPosition.Perpendicular) {
				point = intersection;
			}
		}

		return point;
	}	
	
	/**
	 * Stores A·lon + B·lat + C = 0. Non-vertical lines get B = 1 and A set to the negated slope;
	 * vertical lines get A = 1 and B = 0. For example, (lat 0, lon 0) to (lat 2, lon 1) gives A =
	 * -2, B = 1 and C = 0.
	 */
	private static class Line {
		double coefficientA;
		double coefficientB;
		double coefficientC;

		public Line() {
			coefficientA = 0;
			coefficientB = 0;
			coefficientC = 0;
		}

		public Line(Point p1, Point p2) {
			double deltaX = p2.getLongitude() - p1.getLongitude();
			double deltaY = p2.getLatitude() - p1.getLatitude();

			if (deltaX != 0) {
				coefficientA = -deltaY / deltaX;
				coefficientB = 1;
				coefficientC = p1.getLongitude() * deltaY / deltaX - p1.getLatitude();
			} else {
				coefficientA = 1;
				coefficientB = 0;
				coefficientC = -p1.getLongitude();
			}
		}
	}	
}
