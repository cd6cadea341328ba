/*
 * Collects name, email and password from the sign-up form, checks them, and posts a user-creation
 * request through the shared REST adapter. onCreateClick runs the checks in a fixed order (empty
 * fields, then email format from WelcomeFragment, then password match and length), and each check
 * sets or clears error marks on its fields. On success the returned user goes to the app's signUp
 * and the welcome activity swaps to AfterSignUpFragment. On failure either the inherited failure
 * handler runs or a dialog shows the server's error. The annotated fields are filled by the
 * generated injector class.
 */
package com.valdador.valdador.activity.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.welcome.common.WelcomeFragment;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.dialogs.SimpleDialog;
import com.valdador.valdador.model.UserModel;
import com.valdador.valdador.rest.valdador.User;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.valdador.valdador.rest.valdador.common.RestError;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignUpFragment extends WelcomeFragment {

    private static final String TAG = SignUpFragment.class.getSimpleName();

    @InjectView(R.id.first_name_edittext) EditText firstName;
    @InjectView(R.id.last_name_edittext) EditText lastName;
    @InjectView(R.id.email_edittext) EditText email;
    @InjectView(R.id.password_edittext) EditText password;
    @InjectView(R.id.confirm_password_edittext) EditText confirmPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setup(inflater.inflate(R.layout.welcome_sign_up, container, false));
        setup(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted on every start, so coming back to this screen records another screen view.
        postEvent(new ScreenViewEvent("Sign Up Email"));
    }

    @OnClick(R.id.create_button)
    public void onCreateClick() {
        // The && chain stops at the first failing check, so with a blank field the email and
        // password checks are skipped and their old error marks stay as they were.
        if (validateEmpty() && validateEmail(email) && validatePassword()) {
            // The progress indicator is hidden again in both callbacks below.
            showProgress();

            // CreateParams takes email, password, first name, last name in that order, all read as
            // plain strings from the fields.
            ValdadorRestAdapter.getInstance().create(User.class).create(new User.CreateParams(email.getText().toString(), password.getText().toString(), firstName.getText().toString(), lastName.getText().toString()),
                new Callback<UserModel>() {
                @Override
                public void success(UserModel user, Response response) {
                    hideProgress();
                    getValdador().signUp(user, 1);
                    getWelcomeActivity().swapFragment(new AfterSignUpFragment());
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgress();

                    // With no usable error body the inherited handleFailure takes over; otherwise
                    // the server's code and message decide which dialog appears.
                    if (RestError.isNull(error)) {
                        handleFailure(error);
                    } else {
                        RestError e = RestError.extract(error);
                        // "D": the e-mail address is already registered
                        if (e.code.equals("D")) {
                            new SimpleDialog(getWelcomeActivity(), R.string.error_user_email_already_registered_title, R.string.error_user_email_already_registered).builder.show();
                        } else {
                            // Any other code shows the server-supplied message under the general
                            // error title.
                            new SimpleDialog(getWelcomeActivity(), getString(R.string.error_general_title), e.message).builder.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true only when both entries match and are longer than 5 characters. Because the
     * match is tested first, a mismatch leaves the password field's earlier error untouched. For
     * example, "abcde" typed twice fails on length (5 is not > 5), while "abcdef" twice passes and
     * clears both marks.
     */
    public boolean validatePassword() {
        boolean valid = false;

        String pass = password.getText().toString();
        String confPass = confirmPassword.getText().toString();

        if (pass.equals(confPass)) {
            confirmPassword.setError(null);

            if (pass.length() > 5) {
                password.setError(null);
                valid = true;
            } else {
                password.setError(getString(R.string.error_user_password_short));
            }
        } else {
            confirmPassword.setError(getString(R.string.error_user_passwords_not_match));
        }

        return valid;
    }

    /**
     * Checks all five fields instead of stopping at the first blank one, so every empty field gets
     * its own "<label> is required." error and each filled field has its mark cleared. HashMap
     * iteration order is unspecified, but that only changes the order in which the marks are set.
     */
    public boolean validateEmpty() {
        boolean valid = true;

        HashMap<EditText, String> fields = new HashMap<EditText, String>();
        fields.put(firstName, getString(R.string.welcome_sign_up_first_name));
        fields.put(lastName, getString(R.string.welcome_sign_up_last_name));
        fields.put(email, getString(R.string.welcome_sign_up_email));
        fields.put(password, getString(R.string.welcome_sign_up_password));
        fields.put(confirmPassword, getString(R.string.welcome_sign_up_password_confirmation));

        for (Map.Entry<EditText, String> e : fields.entrySet()) {
            if (e.getKey().getText().toString().length() == 0) {
                e.getKey().setError(e.getValue() + " is required.");

                valid = false;
            } else {
                e.getKey().setError(null);
            }
        }

        return valid;
    }
}
