/*
 * Builds a three-button AlertDialog.Builder and exposes it through the public builder field. The
 * int constructor resolves resource ids and delegates to the String one.
 */
package com.valdador.valdador.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ThreeDialog {

    public AlertDialog.Builder builder;

    public ThreeDialog(Context context,
                        String title,
                        String subject,
                        String firstButton,
                        String secondButton,
                        String thirdButton,
                        DialogInterface.OnClickListener methodToEnglobe) {
         this.builder = new AlertDialog.Builder(context);
         // One listener serves all three buttons, so it must tell them apart by the which
         // argument: BUTTON_POSITIVE for the first, BUTTON_NEUTRAL for the second and
         // BUTTON_NEGATIVE for the third.
         this.builder.setPositiveButton(firstButton, methodToEnglobe);
         this.builder.setNeutralButton(secondButton, methodToEnglobe);
         this.builder.setNegativeButton(thirdButton, methodToEnglobe);
         this.builder.setTitle(title).setMessage(subject);
         // Not cancelable, so neither the back key nor a touch outside closes it, and a button
         // must be chosen.
         this.builder.setCancelable(false);
    }

    public ThreeDialog(Context context,
                        int title,
                        int subject,
                        int firstButton,
                        int secondButton,
                        int thirdButton,
                        DialogInterface.OnClickListener methodToEnglobe) {

        this(context,
             context.getString(title),
             context.getString(subject),
             context.getString(firstButton),
             context.getString(secondButton),
             context.getString(thirdButton),
             methodToEnglobe);
    }
}
