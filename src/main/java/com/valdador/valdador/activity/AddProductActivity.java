/*
 * Takes three product photos with the camera (package, ingredients and nutrition) and mails them
 * together. onStart reads the barcode extra into gtin, fixes one file URI per photo in the public
 * Pictures directory, and wires each button to launch the camera with request code 1, 2 or 3.
 * onActivityResult tags a button done when its capture returns OK. onSendPhotosClick goes on only
 * once all three buttons carry that tag, and then sends the three URIs through a chooser with
 * request code 4.
 */
package com.valdador.valdador.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.common.TopbarActivity;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.analytics.event.product.AddProductEvent;

import java.io.File;
import java.util.ArrayList;

public class AddProductActivity extends TopbarActivity {

    @SuppressWarnings("unused")
	private static final String TAG = AddProductActivity.class.getSimpleName();

    @InjectView(R.id.package_photo_button)
    Button packageButton;
    @InjectView(R.id.ingredients_photo_button)
    Button ingredientsButton;
    @InjectView(R.id.nutrition_photo_button)
    Button nutritionButton;

    /**
     * Read from the launching intent's "barcode" extra on every onStart. If the extra is absent it
     * stays null, and the mail subject then reads "gtin: null".
     */
    private String gtin;

    /**
     * Each kind of photo has a fixed file name, so a new capture of the same kind overwrites the
     * earlier file at this URI.
     */
    private Uri uriPackage;
    private Uri uriIngredients;
    private Uri uriNutrition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zz_todo_add_product_activity);
        super.setup(100);
    }

    @Override
    protected ValdadorFragment initInitialFragment() {
        return null;
    }

    @Override
    protected int getFragmentsContainer() {
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();

        postEvent(new ScreenViewEvent("Add Product"));

        gtin = getIntent().getStringExtra("barcode");

        // Set in onStart, so the URIs and listeners are rebuilt on each start. Each listener reads
        // the URI field when it is clicked.
        uriPackage = composeUri("/Package.jpg");
        packageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(uriPackage, 1);
            }
        });

        uriIngredients = composeUri("/Ingredients.jpg");
        ingredientsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(uriIngredients, 2);
            }
        });

        uriNutrition = composeUri("/Nutrition.jpg");
        nutritionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(uriNutrition, 3);
            }
        });
    }

    /**
     * Does not call super, so ValdadorActivity's handlers never see results from this activity. A
     * cancelled capture leaves its button not done. Code 4 finishes the activity whatever the
     * chooser returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                setButtonDone(packageButton);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                setButtonDone(ingredientsButton);
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                setButtonDone(nutritionButton);
            }
        } else if (requestCode == 4) {
            postEvent(new AddProductEvent(gtin));
            makeToast(getString(R.string.thanks_for_help));
            finish();
        }
    }

    /**
     * EXTRA_OUTPUT makes the camera write the full image to uri. The request code picks
     * the button that onActivityResult marks done.
     */
    private void takePicture(Uri uri, int requestCode) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, requestCode);
    }

    private Uri composeUri(String name) {
        File mediaStorageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the Pictures directory on first use so the camera has a directory to write into.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // Joins the path by string concatenation, so name must begin with a separator. For
        // example, "/Package.jpg" gives a file URI for <Pictures>/Package.jpg.
        return Uri.fromFile(new File(mediaStorageDir.getAbsolutePath()+name));
    }

    @SuppressWarnings("deprecation")
    private void setButtonDone(Button button) {
        // Puts the accept icon in the right-hand drawable slot and sets the right padding to 10
        // pixels, keeping the other three paddings as they were.
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_action_accept), null);
        button.setPadding(button.getPaddingLeft(), button.getPaddingTop(), 10, button.getPaddingBottom());
        // This Boolean tag is the only done flag. It lives on the view, so a newly created view
        // starts as not done.
        button.setTag(new Boolean(true));
    }

    @OnClick(R.id.send_photos)
    public void onSendPhotosClick() {
        // All three captures must have returned OK. If any is missing, an error toast is shown and
        // nothing is sent.
        if (isButtonDone(packageButton) && isButtonDone(ingredientsButton) && isButtonDone(nutritionButton)) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            uris.add(uriPackage);
            uris.add(uriIngredients);
            uris.add(uriNutrition);

            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            // The message/rfc822 type lets the chooser offer mail apps. The three URIs go as
            // EXTRA_STREAM attachments and the barcode goes in the subject, for example "gtin:
            // 123".
            sendIntent.setType("message/rfc822");
            sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "photos@shop.example" });
            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "gtin: " + gtin);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uris);
            startActivityForResult(Intent.createChooser(sendIntent, "Choose an email app:"), 4);
        } else {
            makeToast(R.string.scanning_add_product_error_take_all);
        }
    }

    private boolean isButtonDone(Button button) {
        // Compares by value, so any Boolean TRUE tag counts as done. A null tag means no
        // successful capture yet.
        return button.getTag() != null && (button.getTag().equals(new Boolean(true)));
    }
}
