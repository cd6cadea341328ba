/*
 * Base for welcome-flow fragments, giving them typed access to the hosting WelcomeActivity and a
 * shared email check that marks the field when it fails.
 */
package com.valdador.valdador.activity.welcome.common;

import android.widget.EditText;

import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.welcome.WelcomeActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WelcomeFragment extends ValdadorFragment {

    /**
     * The cast throws ClassCastException if the fragment is attached to any other activity.
     */
    public WelcomeActivity getWelcomeActivity() {
        return (WelcomeActivity) getActivity();
    }

    public boolean validateEmail(EditText email) {
        boolean valid;

        if (email.getText().length() == 0) {
            valid = false;
            email.setError("Email is required");
        } else {
            String regex = "^.+@.+\\.[a-zA-Z]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(email.getText());
            // A passing address does not clear an error mark left on the field earlier.
            if (matcher.matches()) {
                valid = true;
            } else {
                valid = false;
                email.setError("Email address is not valid");
            }
        }

        return valid;
    }

}
