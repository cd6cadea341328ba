package com.valdador.valdador.util.scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valdador.valdador.util.DisplayUtils;
import com.valdador.valdador.util.ValdadorBus;

import java.io.IOException;

/**
 * Shows the back camera's preview. The camera is opened when a frame callback is set and held
 * until releaseCamera(); each started preview hands one frame to the callback, which asks for the
 * next one itself. A CameraEvent on the bus tells whether the preview is running.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final static String TAG = CameraPreview.class.getSimpleName();

    private Camera camera;
    private Camera.PreviewCallback previewCallback;

    public CameraPreview(Context context, Camera.PreviewCallback previewCallback) {
        super(context);
        this.previewCallback = previewCallback;
        getHolder().addCallback(this);
    }

    /**
     * Opens the camera if it is not open yet and starts the preview with this frame callback.
     */
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
        if (camera == null) {
            // Loading until the preview runs.
            ValdadorBus.getInstance().post(new CameraEvent(false));
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                Log.e(TAG, "Camera could not be opened", e);
            }
            if (camera == null) {
                return;
            }
            boolean portrait = DisplayUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT;
            camera.setDisplayOrientation(portrait ? 90 : 0);
        }
        startPreview();
    }

    public void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            Log.e(TAG, "Preview display could not be set", e);
        }
        camera.setOneShotPreviewCallback(previewCallback);
        camera.startPreview();
        ValdadorBus.getInstance().post(new CameraEvent(true));
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
    }

    /**
     * Posted on the bus: ready is true once the preview runs, false while the camera is loading.
     */
    public static class CameraEvent {
        public final boolean ready;

        public CameraEvent(boolean ready) {
            this.ready = ready;
        }
    }
}
