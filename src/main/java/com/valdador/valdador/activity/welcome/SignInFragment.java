/*
 * Runs the email-and-password sign-in screen and its Facebook alternative. A tap on login checks
 * the email format and that both fields are filled, then sends the credentials through the REST
 * User service. On success the user is signed in and scanning opens. A 400 reply is mapped by its
 * error code to an unknown-email or wrong-password dialog, and the wrong-password dialog can
 * request a password reset for the typed address. Facebook login takes the same handler, Session
 * and listener path as the landing screen, with LogInFacebookListener choosing the next screen.
 */
package com.valdador.valdador.activity.welcome;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.Session;
import com.valdador.valdador.R;
import com.valdador.valdador.activity.scanning.ScanningActivity;
import com.valdador.valdador.activity.welcome.common.WelcomeFragment;
import com.valdador.valdador.activity.welcome.facebook.FacebookHandler;
import com.valdador.valdador.activity.welcome.facebook.FacebookListener;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.analytics.event.user.PasswordResetEvent;
import com.valdador.valdador.dialogs.SimpleDialog;
import com.valdador.valdador.dialogs.YesNoDialog;
import com.valdador.valdador.model.UserModel;
import com.valdador.valdador.rest.valdador.User;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.valdador.valdador.rest.valdador.common.RestError;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignInFragment extends WelcomeFragment {

    private static final String TAG = SignInFragment.class.getSimpleName();

    @InjectView(R.id.login_button)
    Button login;

    @InjectView(R.id.login_input)
    EditText email;

    @InjectView(R.id.password_input)
    EditText password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = setup(inflater.inflate(R.layout.welcome_sign_in, container, false));

        setup(view);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks short-circuit in order: a badly formed email stops before notEmpty,
                // so the empty-fields dialog appears only after validateEmail has passed.
                if (validateEmail(email) && notEmpty()) {

                    showProgress();

                    // Disabled while the request is in flight so repeated taps do not send several
                    // logins. It is re-enabled when the request succeeds or fails.
                    login.setClickable(false);

                    // The field texts are turned into strings when the request is built, so edits
                    // made while it is in flight do not change what is sent.
                    ValdadorRestAdapter.getInstance().create(User.class).login(new User.LoginParams(email.getText().toString(), password.getText().toString()), new Callback<UserModel>() {
                        @Override
                        public void success(UserModel user, Response response) {

                            hideProgress();

                            login.setClickable(true);

                            getValdador().signIn(user, 1);

                            handleCleanIntent(ScanningActivity.class);
                        }

                        @Override
                        public void failure(RetrofitError error) {

                            hideProgress();

                            login.setClickable(true);

                            // RestError.isNull picks the branch. When it returns true, the error
                            // goes to the shared handleFailure; otherwise the response status and
                            // body are read.
                            if (RestError.isNull(error)) {
                                handleFailure(error);
                            }
                            else {
                                // Only a 400 reply is examined further. Its body is parsed into a
                                // RestError whose code picks the dialog: code H leads to the
                                // unknown-email prompt and code J to the wrong-password prompt.
                                if (error.getResponse().getStatus() == 400) {

                                    RestError e = RestError.extract(error);
                                    if (e.code.equals("H")) {
                                        handleUnknownEmail();
                                    }
                                    else if (e.code.equals("J")) {
                                        handleIncorrectPassword();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

        return (view);
    }

    @Override
    public void onStart() {

        super.onStart();

        // Posted on each start, so returning to this screen records another sign-in view.
        postEvent(new ScreenViewEvent("Sign In"));
    }

    /**
     * Only the positive button acts, swapping in SignUpFragment; any other button value falls
     * through the switch with no action.
     */
    public void handleUnknownEmail() {

        new YesNoDialog (getWelcomeActivity(), "Email Unknown!", "Oops! No account with this email.", "Create account!", "I'll try again!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        getWelcomeActivity().swapFragment(new SignUpFragment());
                        break;
                }
            }
        }).builder.show();
    }

    /**
     * Unlike the unknown-email dialog, this text comes from string resources. The positive button
     * requests a reset for the address currently in the email field.
     */
    public void handleIncorrectPassword() {

        new YesNoDialog (getWelcomeActivity(), R.string.welcome_sign_in_invalid_title, R.string.welcome_sign_in_invalid_message, R.string.welcome_sign_in_invalid_forgot, R.string.welcome_sign_in_invalid_try_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        // Read when the button is pressed and held in a final local, so the
                        // callback posts the same address in PasswordResetEvent that was sent in
                        // the request.
                        final String emailAddress = email.getText().toString();

                        showProgress();

                        ValdadorRestAdapter.getInstance().create(User.class).resetPassword(new User.ResetParams(emailAddress), new Callback<Response>() {
                            @Override
                            public void success(Response result, Response response) {

                                hideProgress();

                                postEvent(new PasswordResetEvent(emailAddress));

                                makeToast("Check your inbox :)");
                            }

                            @Override
                            public void failure(RetrofitError error) {

                                handleFailure(error);
                            }
                        });
                        break;
                }
            }
        }).builder.show();
    }

    @OnClick(R.id.login_fb_button)
    public void onFacebookClick() {

        // Starts the shared Facebook login. LogInFacebookListener gets the outcome once
        // onActivityResult has passed the result to the Session.
        FacebookHandler.getInstance().login(this, new LogInFacebookListener());
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // Registered on attach so the shared handler points at this fragment before
        // onFacebookClick can run.
        FacebookHandler.getInstance().setFragment(this);
    }


//==============================================================================================
// FIELD VALIDATION WORK
//==============================================================================================

    public boolean notEmpty() {

        boolean result;

        // Compares the raw text with the empty string, so a field holding only spaces counts as
        // filled. On failure the method shows the error dialog itself, so callers only need the
        // returned boolean.
        if (!email.getText().toString().equals("") && !password.getText().toString().equals("")) {
            result = true;
        }
        else {
            result = false;
            new SimpleDialog (getWelcomeActivity(), "Error!", "Please, fill in your email and password.").builder.show();
        }

        return (result);
    }

//==============================================================================================
// ACTIVITY RESULT (FACEBOOK)
//==============================================================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result of the Facebook login activity to the active Session, which completes
        // the login started in onFacebookClick.
        Session.getActiveSession().onActivityResult(getWelcomeActivity(), requestCode, resultCode, data);
    }

    //==============================================================================================
    // FACEBOOK LISTENER
    //==============================================================================================

    public class LogInFacebookListener implements FacebookListener {

        /**
         * Unlike the landing screen, a new registration here is announced in a dialog, and the
         * after-sign-up screen is swapped in only from its button.
         */
        @Override
        public void onRegistered(UserModel user) {

            new SimpleDialog(getWelcomeActivity(), "Registration successful", "You just created a new account and we hope you will enjoy valdador! Welcome Food Ambassador!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getWelcomeActivity().swapFragment(new AfterSignUpFragment());
                }
            }).builder.show();
        }

        @Override
        public void onConnected(UserModel user) {

            String message = "Hey Food Ambassador, you already have an account with us. No worries, from now on you can log in with Facebook or your e-mail.";

            new SimpleDialog(getWelcomeActivity(), "Connected", message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleCleanIntent(ScanningActivity.class);
                }
            }).builder.show();
        }

        @Override
        public void onLoggedIn(UserModel user) {

            // A plain Facebook login shows no message and goes straight to scanning.
            handleCleanIntent(ScanningActivity.class);
        }
    }
}
