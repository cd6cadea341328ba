/*
 * Abstract frame layout that stacks a CameraPreview under a ViewFinderView overlay and serves as
 * the preview's frame callback. onPreviewFrame is not implemented here, which leaves it to
 * subclasses. The constructor registers the view on ValdadorBus, so a ready CameraEvent makes the
 * view finder compute its framing rectangle. getFramingRectInPreview then maps that rectangle from
 * screen to preview coordinates once and caches the result. The show, start, hide, stop and
 * release methods forward to CameraPreview.
 */
package com.valdador.valdador.util.scanner;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.widget.FrameLayout;

import com.valdador.valdador.util.DisplayUtils;
import com.valdador.valdador.util.ValdadorBus;
import com.squareup.otto.Subscribe;

public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback {
    private final static String TAG = BarcodeScannerView.class.getSimpleName();

    private ViewFinderView viewFinderView;
    private CameraPreview preview;
    private Rect framingRectInPreview;

    public BarcodeScannerView(Context context) {
        super(context);
        setupLayout();
    }

    public void setupLayout() {
        ValdadorBus.getInstance().register(this);
        preview = new CameraPreview(getContext(), this);
        // The preview stays hidden until showPreview attaches the frame callback and makes it
        // visible.
        preview.setVisibility(GONE);
        viewFinderView = new ViewFinderView(getContext());

        // Adding the preview first puts the view finder above it in drawing order.
        addView(preview);
        addView(viewFinderView);
    }

    public void setLoading() {

    }

    public void setReady(){

    }

    public void showPreview() {
        preview.setPreviewCallback(this);
        preview.setVisibility(VISIBLE);
    }

    public void startPreview() {
        preview.startPreview();
    }

    public void hidePreview() {
        preview.setVisibility(GONE);
    }

    public void stopPreview() {
        preview.stopPreview();
    }

    public void releasePreview() {
        preview.releaseCamera();
    }

    /**
     * The first non-null result is cached, so later calls return it and ignore their arguments.
     * Worked example: a left edge of 100 on a 1080-wide screen with a 1920-wide preview gives
     * 100*1920/1080 = 177 after integer division; multiplying first keeps that precision.
     */
    public synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        if (framingRectInPreview == null) {
            Rect framingRect = viewFinderView.getFramingRect();

            if (framingRect == null) {
                // Returns null without caching while the view finder has no rectangle yet, so a
                // later call retries.
                return null;
            }

            Rect rect = new Rect(framingRect);
            Point screenResolution = DisplayUtils.getScreenResolution(getContext());
            Point cameraResolution = new Point(previewWidth, previewHeight);
            if (cameraResolution == null || screenResolution == null) {
                return null;
            }

            // Scale the framing rect from screen to camera preview coordinates
            rect.left = rect.left * cameraResolution.x / screenResolution.x;
            rect.right = rect.right * cameraResolution.x / screenResolution.x;
            rect.top = rect.top * cameraResolution.y / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;

            framingRectInPreview = rect;
        }

        return framingRectInPreview;
    }

    /**
     * Otto delivers this only because the constructor registered the view on the bus.
     */
    @Subscribe public void onCameraEvent(CameraPreview.CameraEvent cameraEvent) {
        if (cameraEvent.ready) {
            viewFinderView.setupViewFinder();
        }
    }

}
