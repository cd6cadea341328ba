/*
 * Builds a one-button AlertDialog.Builder and leaves it in the public builder field for the caller
 * to adjust and show. Every constructor leads into the first one. The int overloads turn resource
 * ids into text with context.getString, a missing button label becomes R.string.ok, and a missing
 * listener becomes one that does nothing. Unlike the other dialog classes here, it does not call
 * setCancelable(false).
 */
package com.valdador.valdador.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valdador.valdador.R;

public class SimpleDialog {

    public AlertDialog.Builder builder;

    public SimpleDialog(Context context,
                        String title,
                        String subject,
                        String button,
                        DialogInterface.OnClickListener methodToEnglobe) {
         this.builder = new AlertDialog.Builder(context);
         // The single button is the positive one, so its listener receives
         // DialogInterface.BUTTON_POSITIVE as the which argument.
         this.builder.setPositiveButton(button, methodToEnglobe);
         this.builder.setTitle(title).setMessage(subject);
    }

    public SimpleDialog(Context context,
                        int title,
                        int subject,
                        int button,
                        DialogInterface.OnClickListener methodToEnglobe) {

        this(context,
             context.getString(title),
             context.getString(subject),
             context.getString(button),
             methodToEnglobe);
    }

    public SimpleDialog(Context context,
                        String title,
                        String subject,
                        DialogInterface.OnClickListener methodToEnglobe) {

        this(context,
             title,
             subject,
             context.getString(R.string.ok),
             methodToEnglobe);
    }

    public SimpleDialog(Context context,
                        int title,
                        int subject,
                        DialogInterface.OnClickListener methodToEnglobe) {

        this(context,
            context.getString(title),
            context.getString(subject),
            context.getString(R.string.ok),
            methodToEnglobe);
    }

    public SimpleDialog(Context context,
                        int title,
                        int subject,
                        int button) {
        // With no listener given, the button gets an empty one, so tapping it only dismisses the
        // dialog.
        this(context,
             context.getString(title),
             context.getString(subject),
             context.getString(button),
             new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Nothing to do
                    }
             });
    }

    public SimpleDialog(Context context,
                        String title,
                        String subject) {
        this(context,
             title,
             subject,
             new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Nothing to do
                    }
             });

    }

    /**
     * Resolves both ids and passes through the String constructors, ending with an OK button and a
     * listener that does nothing.
     */
    public SimpleDialog(Context context, int title, int subject) {
        this(context,
            context.getString(title),
            context.getString(subject));
    }
}
