// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK play-services-maps, served only for AndroidX): keeps the camera, padding and markers of a map view, with a Web Mercator projection; draws no tiles.
package com.google.android.gms.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap implements Marker.Owner {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean myLocationEnabled;
    private boolean buildingsEnabled = true;
    private OnCameraIdleListener cameraIdleListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /** Needs the location permission, as the real map does. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && view.getContext().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                != android.content.pm.PackageManager.PERMISSION_GRANTED
                && view.getContext().checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    /** The camera target stays at the centre of the area inside the padding. */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        view.invalidate();
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public Projection getProjection() {
        LatLng northWest = fromScreen(0, 0);
        LatLng southEast = fromScreen(width(), height());
        return new Projection(new VisibleRegion(new LatLngBounds(
                new LatLng(southEast.latitude, northWest.longitude),
                new LatLng(northWest.latitude, southEast.longitude))));
    }

    /** Moves at once; the callback's onFinish and then the idle listener follow on the main thread. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        apply(update);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish();
                }
                cameraIdle();
            }
        });
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
        handler.post(new Runnable() {
            @Override
            public void run() {
                cameraIdle();
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    @Override
    public void onMarkerChanged(Marker marker) {
        view.invalidate();
    }

    // --- used by the map view ---

    List<Marker> markers() {
        return Collections.unmodifiableList(markers);
    }

    /** A tap at a view point: the marker there, else the map. */
    void tap(float x, float y, float touchRadius) {
        Marker hit = null;
        double best = touchRadius;
        for (int i = markers.size() - 1; i >= 0; i--) {
            PointF p = toScreen(markers.get(i).getPosition());
            // markers stand above their point
            double d = Math.hypot(p.x - x, (p.y - touchRadius) - y);
            if (d <= best) {
                best = d;
                hit = markers.get(i);
            }
        }
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    /** A drag by dx, dy pixels, when scroll gestures are on. */
    void drag(float dx, float dy) {
        if (uiSettings.scrollGesturesEnabled) {
            target = fromScreen(centerX() - dx, centerY() - dy);
            view.invalidate();
        }
    }

    void cameraIdle() {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    PointF toScreen(LatLng point) {
        double size = worldSize();
        double dx = worldX(point.longitude, size) - worldX(target.longitude, size);
        if (dx > size / 2) {
            dx -= size;
        } else if (dx < -size / 2) {
            dx += size;
        }
        double dy = worldY(point.latitude, size) - worldY(target.latitude, size);
        return new PointF((float) (centerX() + dx), (float) (centerY() + dy));
    }

    LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double wx = worldX(target.longitude, size) + (x - centerX());
        double wy = Math.max(0, Math.min(size, worldY(target.latitude, size) + (y - centerY())));
        double longitude = wx / size * 360.0 - 180.0;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(Math.PI * (1 - 2 * wy / size))) - Math.PI / 2);
        return new LatLng(latitude, longitude);
    }

    private void apply(CameraUpdate update) {
        target = update.target;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        view.invalidate();
    }

    private double worldSize() {
        return 256.0 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180.0) / 360.0 * size;
    }

    private static double worldY(double latitude, double size) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    private float centerX() {
        return paddingLeft + (width() - paddingLeft - paddingRight) / 2f;
    }

    private float centerY() {
        return paddingTop + (height() - paddingTop - paddingBottom) / 2f;
    }
}
