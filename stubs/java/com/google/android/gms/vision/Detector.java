// Stand-in for com.google.android.gms.vision.Detector (Mobile Vision play-services-vision, served only for AndroidX): finds items in frames and hands them to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    private final Object processorLock = new Object();
    private Processor<T> processor;

    /** The items found in the frame, by tracking id. */
    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        return true;
    }

    public void setProcessor(Processor<T> processor) {
        synchronized (processorLock) {
            if (this.processor != null) {
                this.processor.release();
            }
            this.processor = processor;
        }
    }

    /** Detects in the frame and passes the result to the processor. */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        synchronized (processorLock) {
            if (processor != null) {
                processor.receiveDetections(new Detections<>(items, frame.getMetadata()));
            }
        }
    }

    public void release() {
        synchronized (processorLock) {
            if (processor != null) {
                processor.release();
                processor = null;
            }
        }
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    public static class Detections<T> {
        private final SparseArray<T> items;
        private final Frame.Metadata frameMetadata;

        public Detections(SparseArray<T> items, Frame.Metadata frameMetadata) {
            this.items = items;
            this.frameMetadata = frameMetadata;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
