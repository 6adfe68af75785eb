package au.com.melmeren.application.model.geo;

import au.com.melmeren.model.ManagedObject;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.ISpatialObject;

/**
 * A geofence: an area of a zone, checked with high (path) or low (accuracy circle) precision.
 */
public class Fence extends ManagedObject implements ISpatialObject {

    public enum Accuracy {
        High,
        Low
    }

    private String name;
    private String description;
    private String color;
    private String applicationId;
    private Geometry geometry;
    private Accuracy accuracy = Accuracy.High;

    public Fence() {
    }

    public Fence(String id) {
        super(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public Accuracy getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Accuracy accuracy) {
        this.accuracy = accuracy;
    }
}
