package sybevel.posteapp.appbpol.ui.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the device camera into a preview surface and hands each preview frame to a barcode
 * detector, one frame at a time on a background thread.
 */
public class BarcodeCameraSource {

    private final Context context;
    private final Detector<?> detector;
    private int facing;
    private int requestedWidth;
    private int requestedHeight;
    private float requestedFps;
    private String focusMode;
    private String flashMode;

    private Camera camera;
    private Camera.Size previewSize;
    private Thread processingThread;
    private final Object frameLock = new Object();
    private byte[] pendingFrame;
    private boolean active;
    private int frameId;

    private BarcodeCameraSource(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    /** Opens the camera, shows its preview on the holder and starts detecting. */
    public BarcodeCameraSource start(SurfaceHolder holder) throws IOException {
        synchronized (frameLock) {
            if (camera != null) {
                return this;
            }
            camera = Camera.open(cameraId());
            try {
                Camera.Parameters parameters = camera.getParameters();
                previewSize = bestSize(parameters.getSupportedPreviewSizes());
                if (previewSize != null) {
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                }
                parameters.setPreviewFormat(ImageFormat.NV21);
                int[] range = bestFpsRange(parameters.getSupportedPreviewFpsRange());
                if (range != null) {
                    parameters.setPreviewFpsRange(range[0], range[1]);
                }
                if (focusMode != null && parameters.getSupportedFocusModes() != null
                        && parameters.getSupportedFocusModes().contains(focusMode)) {
                    parameters.setFocusMode(focusMode);
                }
                if (flashMode != null && parameters.getSupportedFlashModes() != null
                        && parameters.getSupportedFlashModes().contains(flashMode)) {
                    parameters.setFlashMode(flashMode);
                }
                camera.setParameters(parameters);
                previewSize = camera.getParameters().getPreviewSize();
                camera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera c) {
                        synchronized (frameLock) {
                            pendingFrame = data;
                            frameLock.notifyAll();
                        }
                    }
                });
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
                throw e;
            }
            active = true;
            processingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    processFrames();
                }
            });
            processingThread.start();
        }
        return this;
    }

    /** Stops the preview and the detection; the source can be started again. */
    public void stop() {
        synchronized (frameLock) {
            active = false;
            pendingFrame = null;
            frameLock.notifyAll();
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }
        if (processingThread != null) {
            try {
                processingThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            processingThread = null;
        }
    }

    /** Stops the camera and frees the detector. */
    public void release() {
        stop();
        detector.release();
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    private void processFrames() {
        while (true) {
            byte[] data;
            int width;
            int height;
            synchronized (frameLock) {
                while (active && pendingFrame == null) {
                    try {
                        frameLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!active) {
                    return;
                }
                data = pendingFrame;
                pendingFrame = null;
                width = previewSize.width;
                height = previewSize.height;
            }
            Frame frame = new Frame.Builder()
                    .setImageData(ByteBuffer.wrap(data), width, height, ImageFormat.NV21)
                    .setId(frameId++)
                    .setTimestampMillis(System.currentTimeMillis())
                    .build();
            detector.receiveFrame(frame);
        }
    }

    private int cameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private Camera.Size bestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            long diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private int[] bestFpsRange(List<int[]> ranges) {
        int wanted = (int) (requestedFps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (ranges == null) {
            return null;
        }
        for (int[] range : ranges) {
            int diff = Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < bestDiff) {
                best = range;
                bestDiff = diff;
            }
        }
        return best;
    }

    public static class BarcodeCameraSourceBuilder {
        private final BarcodeCameraSource source;

        public BarcodeCameraSourceBuilder(Context context, Detector<?> detector) {
            source = new BarcodeCameraSource(context, detector);
        }

        /** 0 back camera, 1 front camera (Camera.CameraInfo facing values). */
        public BarcodeCameraSourceBuilder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public BarcodeCameraSourceBuilder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public BarcodeCameraSourceBuilder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        public BarcodeCameraSourceBuilder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        public BarcodeCameraSourceBuilder setFlashMode(String mode) {
            source.flashMode = mode;
            return this;
        }

        public BarcodeCameraSource build() {
            return source;
        }
    }
}
