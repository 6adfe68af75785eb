// Stand-in for com.google.android.gms.vision.Tracker (Mobile Vision play-services-vision, served only for AndroidX): follows one detected item across frames.
package com.google.android.gms.vision;

public class Tracker<T> {

    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onDone() {
    }
}
