// Stand-in for the map view of SupportMapFragment (Google Maps SDK play-services-maps, served only for AndroidX): draws the markers of its GoogleMap at their projected points and turns taps and drags into map events.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

final class MapSurface extends FrameLayout {

    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private final int touchSlop;
    GoogleMap map;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    MapSurface(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        markerPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        touchRadius = 24 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        for (Marker marker : map.markers()) {
            PointF p = map.toScreen(marker.getPosition());
            Drawable icon = marker.getIcon() != null ? marker.getIcon().toDrawable(getContext()) : null;
            if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                icon.setBounds((int) (p.x - w / 2f), (int) (p.y - h), (int) (p.x + w / 2f), (int) p.y);
                icon.draw(canvas);
            } else {
                canvas.drawCircle(p.x, p.y - touchRadius / 2, touchRadius / 2, markerPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.drag(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.cameraIdle();
                } else {
                    map.tap(event.getX(), event.getY(), touchRadius);
                }
                return true;
            default:
                return true;
        }
    }
}
