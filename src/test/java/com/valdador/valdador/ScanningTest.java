/*
 * Covers the scanning screen and the add-product screen. scan paints a barcode into a camera
 * preview frame and hands it to the camera shadow, so the app's own decoder reads a known code.
 * The tests then check which screen opens for a known code, for an unknown code and for a server
 * error. They also check that the photo flow sends three images by mail. MediaScanner is
 * registered under the MediaStore authority before the add-product screen starts, and it answers
 * every call with an empty or null result.
 */
package com.valdador.valdador;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.valdador.server.ApiServer;
import com.valdador.valdador.activity.AddProductActivity;
import com.valdador.valdador.activity.product.ProductActivity;
import com.valdador.valdador.activity.scanning.ScanningActivity;
import com.valdador.valdador.model.ProductModel;
import com.valdador.valdador.util.scanner.CameraPreview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7 and 8: scanning a barcode with the camera, and adding an unknown product with three photos.
 */
public class ScanningTest extends AppTest {

    @Test
    public void scanOpensKnownProduct() throws Exception {
        signIn("ann@example.com");
        ScanningActivity activity = launch(ScanningActivity.class);
        // A known code leads to ProductActivity, and the camera must be released once the scan is
        // handled.
        ShadowCamera camera = scan(activity, "4012345000016");
        Intent next = awaitStarted(activity);
        ProductModel product = (ProductModel) next.getSerializableExtra("product");
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Golden Oat Rings", product.name);
        assertTrue(camera.isReleased());
    }

    @Test
    public void unknownOffersAddOtherErrorsScanAgain() throws Exception {
        ApiServer.User user = signIn("ann@example.com");
        ScanningActivity activity = launch(ScanningActivity.class);
        // This code is unknown to the server, so the not-found dialog appears, and its positive
        // button opens AddProductActivity with the scanned code.
        scan(activity, "4006381333931");
        String notFound = activity.getString(R.string.product_not_found);
        // Matches on the message text, not just on any dialog being present, so an unrelated
        // dialog cannot satisfy the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && notFound.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddProductActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("4006381333931", add.getStringExtra("barcode"));

        // Changing the user's token on the server makes the next lookup fail, which takes the
        // general error path. After that the preview must keep running so the user can scan again,
        // and no screen may be started.
        user.token = "revoked";
        activity = launch(ScanningActivity.class);
        ShadowCamera camera = scan(activity, "4012345000016");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.error_general), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isPreviewing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addProductSendsThreePhotos() {
        signIn("ann@example.com");
        // Registered before the activity is built so its capture intents can reach a media
        // provider.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        AddProductActivity activity = launch(AddProductActivity.class,
                new Intent(Valdador.getInstance(), AddProductActivity.class).putExtra("barcode", "4006381333931"));
        // Sending before any photo is taken is refused with a toast and starts nothing.
        activity.findViewById(R.id.send_photos).performClick();
        assertEquals(activity.getString(R.string.scanning_add_product_error_take_all), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Each of the three buttons starts an image-capture intent, and answering it with
        // RESULT_OK and no data counts that photo as taken.
        for (int id : new int[] { R.id.package_photo_button, R.id.ingredients_photo_button, R.id.nutrition_photo_button }) {
            activity.findViewById(id).performClick();
            Intent capture = shadowOf(activity).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        }
        // Lets any work posted by the three results finish before sending.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.send_photos).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("gtin: 4006381333931", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> photos = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The file names prove the order: package, ingredients, nutrition, the same order as the
        // buttons above.
        assertEquals(Arrays.asList("Package.jpg", "Ingredients.jpg", "Nutrition.jpg"),
                Arrays.asList(photos.get(0).getLastPathSegment(), photos.get(1).getLastPathSegment(), photos.get(2).getLastPathSegment()));
        // A RESULT_OK from the chooser ends the flow with a thank-you toast and finishes the
        // activity.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.thanks_for_help), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * The phone's media scanner, which SDK 30+ asks about a file Uri given to the camera app.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * onCreate returns true so the provider counts as loaded. Every other method returns an
         * empty Bundle, null or 0.
         */
        public boolean onCreate() { return true; }
        public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Shows the camera a preview frame holding the EAN-13 barcode, as the 640x480 landscape sensor
     * sees it (the upright portrait image turned counterclockwise), and returns the camera.
     */
    private static ShadowCamera scan(ScanningActivity activity, String gtin) throws Exception {
        ViewGroup frame = activity.findViewById(R.id.scan_preview);
        // The preview field is declared on the superclass of the first child of scan_preview, so
        // the lookup goes through getSuperclass(). CameraPreview's camera field then yields the
        // Camera the app opened.
        Field preview = frame.getChildAt(0).getClass().getSuperclass().getDeclaredField("preview");
        Field camera = CameraPreview.class.getDeclaredField("camera");
        preview.setAccessible(true);
        camera.setAccessible(true);
        ShadowCamera shadow = shadowOf((Camera) camera.get(preview.get(frame.getChildAt(0))));
        // The frame is YUV 4:2:0 sized: 640*480 luminance bytes followed by half as many chroma
        // bytes, 640*480*3/2 = 460800 bytes in all.
        int w = 640, h = 480;
        // The barcode bitmap is 300 modules wide and 120 high, centred in the upright 480-wide,
        // 640-high image: left = (480-300)/2 = 90, top = (640-120)/2 = 260.
        BitMatrix code = new EAN13Writer().encode(gtin, BarcodeFormat.EAN_13, 300, 120);
        byte[] data = new byte[w * h * 3 / 2];
        // Filling with 255 makes the whole luminance plane white, so only the bars set to 0 below
        // are dark.
        Arrays.fill(data, (byte) 255);
        int left = (h - code.getWidth()) / 2, top = (w - code.getHeight()) / 2;
        for (int r = 0; r < code.getHeight(); r++)
            for (int c = 0; c < code.getWidth(); c++)
                if (code.get(c, r))
                    data[(h - 1 - left - c) * w + top + r] = 0;
        // Passes the frame to the preview callback the app registered, which runs the decoding.
        shadow.invokePreviewCallback(data);
        return shadow;
    }
}
