/*
 * Builds a two-button AlertDialog.Builder in the public builder field. The int constructor
 * resolves resource ids, and the four-argument form fills the labels from R.string.yes and
 * R.string.no. All constructors end in the first one.
 */
package com.valdador.valdador.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valdador.valdador.R;

public class YesNoDialog {

    public AlertDialog.Builder builder;

    public YesNoDialog(Context context,
                        String title,
                        String subject,
                        String firstButton,
                        String secondButton,
                        DialogInterface.OnClickListener methodToEnglobe) {
         this.builder = new AlertDialog.Builder(context);
         // Both buttons share the listener, which sees BUTTON_POSITIVE for the first label and
         // BUTTON_NEGATIVE for the second.
         this.builder.setPositiveButton(firstButton, methodToEnglobe);
         this.builder.setNegativeButton(secondButton, methodToEnglobe);
         this.builder.setTitle(title).setMessage(subject);
         // Not cancelable, so the user must pick one of the two buttons to close it.
         this.builder.setCancelable(false);
    }

    public YesNoDialog(Context context,
                        int title,
                        int subject,
                        int firstButton,
                        int secondButton,
                        DialogInterface.OnClickListener methodToEnglobe) {

        this(context,
             context.getString(title),
             context.getString(subject),
             context.getString(firstButton),
             context.getString(secondButton),
             methodToEnglobe);
    }

    public YesNoDialog(Context context,
                       String title,
                       String subject,
                       DialogInterface.OnClickListener methodToEnglobe) {
        this(context,
             title,
             subject,
             context.getString(R.string.yes),
             context.getString(R.string.no),
             methodToEnglobe);
    }
}
