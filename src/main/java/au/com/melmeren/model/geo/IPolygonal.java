/*
 * Contract for shapes with ordered vertices; a handler visiting them can end the enumeration early
 * by setting the switch.
 */
package au.com.melmeren.model.geo;

import au.com.melmeren.util.MutableValue;

import java.util.List;

public interface IPolygonal {
    void enumerateVertices(IVertexHandler handler);

    List<Point> getVertices();

    int getVerticesSize();

    interface IVertexHandler {
        void handleVertex(Point vertex, MutableValue<Boolean> stopSwitch);
    }
}
