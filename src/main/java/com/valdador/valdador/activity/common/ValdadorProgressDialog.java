package com.valdador.valdador.activity.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog: an indeterminate spinner the user cannot cancel.
 */
public class ValdadorProgressDialog extends ProgressDialog {

    public ValdadorProgressDialog(Context context) {
        super(context);
    }

    /**
     * Creates, shows and returns the dialog; the caller dismisses it.
     */
    public static ValdadorProgressDialog show(Context context, CharSequence title, CharSequence message) {
        ValdadorProgressDialog dialog = new ValdadorProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
