// Stand-in for com.google.android.gms.vision.Frame (Mobile Vision play-services-vision, served only for AndroidX): one camera image, as NV21/YV12 bytes or a bitmap.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Frame {

    private ByteBuffer imageData;
    private Bitmap bitmap;
    private int width;
    private int height;
    private int id;
    private long timestampMillis;
    private int rotation;

    public ByteBuffer getGrayscaleImageData() {
        return imageData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Metadata getMetadata() {
        return new Metadata(this);
    }

    public static class Metadata {
        private final Frame frame;

        Metadata(Frame frame) {
            this.frame = frame;
        }

        public int getWidth() {
            return frame.width;
        }

        public int getHeight() {
            return frame.height;
        }
    }

    public static class Builder {
        private final Frame frame = new Frame();

        /** Camera bytes whose first width x height bytes are the luminance plane (NV21, YV12). */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.imageData = data;
            frame.bitmap = null;
            frame.width = width;
            frame.height = height;
            return this;
        }

        public Builder setBitmap(Bitmap image) {
            frame.bitmap = image;
            frame.imageData = null;
            frame.width = image.getWidth();
            frame.height = image.getHeight();
            return this;
        }

        public Builder setId(int id) {
            frame.id = id;
            return this;
        }

        public Builder setTimestampMillis(long timestampMillis) {
            frame.timestampMillis = timestampMillis;
            return this;
        }

        public Builder setRotation(int rotation) {
            frame.rotation = rotation;
            return this;
        }

        public Frame build() {
            if (frame.imageData == null && frame.bitmap == null) {
                throw new IllegalStateException("Missing image data. Call either setBitmap or setImageData to specify the image");
            }
            return frame;
        }
    }
}
