/*
 * Runs the first welcome screen, from which the user moves to sign-in, sign-up, the tour, the
 * terms, the privacy policy or a Facebook login. Every choice except Facebook replaces this
 * fragment through the welcome activity's swapFragment. For Facebook, this fragment registers with
 * the shared FacebookHandler on attach and starts the login on tap. The returned activity result
 * is forwarded to the active Facebook Session, and LandingFacebookListener gets the outcome and
 * routes to the after-sign-up screen or to scanning.
 */
package com.valdador.valdador.activity.welcome;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.Session;
import com.valdador.valdador.R;
import com.valdador.valdador.activity.scanning.ScanningActivity;
import com.valdador.valdador.activity.welcome.common.WelcomeFragment;
import com.valdador.valdador.activity.welcome.facebook.FacebookHandler;
import com.valdador.valdador.activity.welcome.facebook.FacebookListener;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.dialogs.SimpleDialog;
import com.valdador.valdador.model.UserModel;

public class LandingFragment extends WelcomeFragment {

    private static final String TAG = LandingFragment.class.getSimpleName();

    /**
     * Set by LandingFragment$$ViewInjector.inject and set back to null by its reset, like the
     * other two injected views.
     */
    @InjectView(R.id.already_layout)
    RelativeLayout login;

    @InjectView(R.id.sign_terms)
    TextView goToTerms;

    @InjectView(R.id.sign_privacy)
    TextView goToPolicy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = setup(inflater.inflate(R.layout.welcome_landing, container, false));

        setup(view);

        // direct to Sign In
        login.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The swap runs from a touch listener, not a click listener, so it happens on the
                // touch event itself rather than on a completed tap. Returning false leaves the
                // event to the view's own handling.
                getWelcomeActivity().swapFragment(new SignInFragment());
                return false;
            }
        });

        // direct to Terms
        goToTerms.setText(Html.fromHtml("<u>Terms of Services</u>"));
        goToTerms.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getWelcomeActivity().swapFragment(new TermsFragment());
                return false;
            }
        });

        // direct to Policy
        goToPolicy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getWelcomeActivity().swapFragment(new PrivacyFragment());
                return false;
            }
        });

        return (view);
    }

    @Override
    public void onStart() {

        super.onStart();

        // Posted each time the fragment starts, so coming back to this screen records another
        // landing view.
        postEvent(new ScreenViewEvent("Landing"));
    }

    @OnClick(R.id.signin_fb_button)
    public void onFacebookClick() {

        // The listener passed here receives the outcome of the login through onRegistered,
        // onConnected or onLoggedIn.
        FacebookHandler.getInstance().login(this, new LandingFacebookListener());
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // Registered on attach, before any tap can reach onFacebookClick, so the shared handler
        // already has this fragment when a login starts.
        FacebookHandler.getInstance().setFragment(this);
    }


    @OnClick(R.id.sign_up_button)
    public void onSignUpClick() {

        getWelcomeActivity().swapFragment(new SignUpFragment());
    }

    @OnClick(R.id.take_the_tour)
    public void onTourClick() {

        getWelcomeActivity().swapFragment(new TourFragment());
    }

    //==============================================================================================
    // ACTIVITY RESULT (FACEBOOK)
    //==============================================================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The Facebook login finishes in another activity. Its result arrives here and is passed
        // to the active Session so the login started in onFacebookClick can complete.
        Session.getActiveSession().onActivityResult(getWelcomeActivity(), requestCode, resultCode, data);
    }

    //==============================================================================================
    // LANDING FACEBOOK LISTENER
    //==============================================================================================

    private class LandingFacebookListener implements FacebookListener {

        /**
         * A newly registered user goes straight to the after-sign-up screen with no dialog.
         */
        @Override
        public void onRegistered(UserModel user) {

            getWelcomeActivity().swapFragment(new AfterSignUpFragment());
        }

        @Override
        public void onConnected(UserModel user) {

            // The Facebook login matched an existing account. The dialog says so, and its button
            // opens ScanningActivity through handleCleanIntent.
            new SimpleDialog(getWelcomeActivity(), "Already", "Hey Food Ambassador, you already have an account with us. No worries, from now on you can log in with Facebook or your e-mail.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleCleanIntent(ScanningActivity.class);
                }
            }).builder.show();
        }

        @Override
        public void onLoggedIn(UserModel user) {

            // Same ending as onConnected, but the message tells the user they were simply logged
            // in.
            new SimpleDialog(getWelcomeActivity(), "Already", "Hey Food Ambassador, you already have an account with us, so we just logged you in!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleCleanIntent(ScanningActivity.class);
                }
            }).builder.show();
        }
    }
}
