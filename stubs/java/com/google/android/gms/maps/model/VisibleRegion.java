// Stand-in for com.google.android.gms.maps.model.VisibleRegion (Google Maps SDK play-services-maps, served only for AndroidX): the part of the map on screen.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
