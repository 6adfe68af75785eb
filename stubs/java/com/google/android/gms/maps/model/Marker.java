// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK play-services-maps, served only for AndroidX): a marker placed on a map.
package com.google.android.gms.maps.model;

public final class Marker {

    /** Told when a marker's look changes, so the map redraws. */
    public interface Owner {
        void onMarkerChanged(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object tag;

    public Marker(Owner owner, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position is set in MarkerOptions");
        }
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor descriptor) {
        this.icon = descriptor;
        owner.onMarkerChanged(this);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
