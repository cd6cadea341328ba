package com.valdador.valdador.util.scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valdador.valdador.util.DisplayUtils;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Decodes product barcodes (EAN, UPC) from the preview frames inside the view finder and hands a
 * decoded one to the ResultHandler on the main thread. A spinner shows while the camera loads.
 */
public class ZXingScannerView extends BarcodeScannerView {
    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);
    static {
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private final ProgressBar loading;
    private ResultHandler resultHandler;

    public ZXingScannerView(Context context) {
        super(context);
        reader.setHints(HINTS);
        loading = new ProgressBar(context);
        addView(loading, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void setLoading() {
        loading.setVisibility(VISIBLE);
    }

    @Override
    public void setReady() {
        loading.setVisibility(GONE);
    }

    /**
     * Reads the luminance (Y) plane of the NV21 frame, turned upright in portrait, within the
     * view finder's rect, or the whole frame while there is none. Asks for the next frame when
     * nothing is found.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        if (DisplayUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            // The sensor is landscape: turn the frame 90 degrees clockwise, as the display is.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            data = rotated;
            width = size.height;
            height = size.width;
        }
        Rect rect = getFramingRectInPreview(width, height);
        if (rect == null) {
            rect = new Rect(0, 0, width, height);
        }
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, width, height, rect.left, rect.top, rect.width(), rect.height(), false))));
        } catch (ReaderException e) {
            // No barcode in this frame.
        } finally {
            reader.reset();
        }
        if (result == null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        final Result rawResult = result;
        post(new Runnable() {
            @Override public void run() {
                if (resultHandler != null) {
                    resultHandler.handleResult(rawResult);
                }
            }
        });
    }
}
