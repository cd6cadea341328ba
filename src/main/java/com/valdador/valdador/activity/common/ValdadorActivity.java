/*
 * Base activity that passes lifecycle and result callbacks on to a list of handlers and keeps
 * app-wide state in the Valdador application object. onCreate builds the Facebook, notification,
 * Twitter and force-update handlers and registers them. Each later lifecycle method calls super
 * and then forwards to the handlers in list order. On the first start of an activity other than
 * SplashActivity or StartActivity after the app returns from the background, resolveAppStart
 * checks connectivity, posts an OpenEvent and refreshes the signed-in user. onStop records the
 * close once no activity is visible and re-arms that flag. It also offers helpers for toasts, a
 * progress dialog, bus events, starting activities with Serializable extras, product fetching,
 * rating and sharing.
 */
package com.valdador.valdador.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.valdador.client.activity.SplashActivity;
import com.valdador.client.activity.StartActivity;
import com.valdador.valdador.Valdador;
import com.valdador.valdador.R;
import com.valdador.valdador.Settings;
import com.valdador.valdador.activity.common.handler.FacebookFeedbackHandler;
import com.valdador.valdador.activity.common.handler.ForceUpdateHandler;
import com.valdador.valdador.activity.common.handler.ValdadorHandler;
import com.valdador.valdador.activity.common.handler.NotificationHandler;
import com.valdador.valdador.activity.common.handler.TwitterFeedbackHandler;
import com.valdador.valdador.activity.product.ProductActivity;
import com.valdador.valdador.analytics.event.FeedbackEvent;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.analytics.event.application.CloseEvent;
import com.valdador.valdador.analytics.event.application.OpenEvent;
import com.valdador.valdador.dialogs.ThreeDialog;
import com.valdador.valdador.dialogs.YesNoDialog;
import com.valdador.valdador.model.ProductModel;
import com.valdador.valdador.model.UserModel;
import com.valdador.valdador.rest.valdador.Product;
import com.valdador.valdador.rest.valdador.User;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.valdador.valdador.util.ValdadorBus;
import com.valdador.valdador.util.Tuple;
import com.valdador.valdador.util.WindowFocusChangeEvent;
import com.valdador.valdador.util.branch.BranchUtils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ValdadorActivity extends FragmentActivity {

    private static final String TAG = ValdadorActivity.class.getSimpleName();

    /**
     * Obtained and given a session in onStart and closed in onStop, so onStop depends on onStart
     * having run.
     */
    Branch branch;

    /**
     * Every forwarded callback reaches these handlers in insertion order. addHandler keeps equal
     * handlers out.
     */
    protected List<ValdadorHandler> handlers = new ArrayList<ValdadorHandler>();
    protected FacebookFeedbackHandler facebookFeedbackHandler;
    protected NotificationHandler notificationHandler;
    protected TwitterFeedbackHandler twitterFeedbackHandler;
    protected ForceUpdateHandler forceUpdateHandler;

    /**
     * Holds only the dialog from the latest showProgress call, and this is the one hideProgress
     * dismisses.
     */
    private ValdadorProgressDialog progressDialog;

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The paused flag is set by showProgress and ValdadorFragment.onPause and cleared by
        // hideProgress and ValdadorFragment.onResume. Subscribers can use it to tell a focus loss
        // caused by the app itself from an external one.
        ValdadorBus.getInstance().post(new WindowFocusChangeEvent(Valdador.getInstance().isPausedBeforeWindowLostFocus(), hasFocus));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        facebookFeedbackHandler = new FacebookFeedbackHandler(this);
        notificationHandler = new NotificationHandler(this);
        twitterFeedbackHandler = new TwitterFeedbackHandler(this);
        forceUpdateHandler = new ForceUpdateHandler(this);

        addHandler(facebookFeedbackHandler);
        addHandler(notificationHandler);
        addHandler(twitterFeedbackHandler);
        addHandler(forceUpdateHandler);

        // The handler fields are set only here, so a subclass must call super.onCreate before it
        // uses them.
        for (ValdadorHandler handler : getHandlers()) {
            handler.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        branch = Branch.getInstance(getApplicationContext());
        branch.initSession(this);
        // resolveAppStart runs before the handlers get onStart.
        resolveAppStart();

        for (ValdadorHandler handler : getHandlers())
            handler.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getValdador().setApplicationVisible(true);

        for (ValdadorHandler handler : getHandlers())
            handler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getValdador().setApplicationVisible(false);

        for (ValdadorHandler handler : getHandlers())
            handler.onPause();

        // Dismisses any progress dialog so that it does not stay up once the activity is no longer
        // in front.
        hideProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        branch.closeSession();

        // When the app moves from one of its activities to another, the new activity's onResume
        // runs before the old one's onStop. The visible flag is then true here, and the close
        // bookkeeping is skipped.
        if (!getValdador().getApplicationVisible()) {
            Settings.getInstance().setLastActive(new Date());
            postEvent(new CloseEvent());

            // Marks the next activity start as a fresh app start, which resolveAppStart acts on.
            getValdador().setAppStart(true);
            getValdador().setUpdateResolved(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStart follows onRestart, so on a restart resolveAppStart runs twice. The second call
        // does nothing because the first cleared the app-start flag, or both skip on a starting
        // activity.
        resolveAppStart();

        for (ValdadorHandler handler : getHandlers())
            handler.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (ValdadorHandler handler : getHandlers())
            handler.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        for (ValdadorHandler handler : getHandlers())
            handler.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so fragments receive the result before the handlers do. An override
        // that does not call this method cuts the handlers off.
        super.onActivityResult(requestCode, resultCode, data);

        for (ValdadorHandler handler : getHandlers())
            handler.onActivityResult(requestCode, resultCode, data);
    }

    private void resolveAppStart() {
        // SplashActivity and StartActivity never clear the flag, so the first other activity shown
        // after them is the one that handles the app start.
        if (getValdador().isAppStart() && !isThisStartingActivity()) {
            // restore after going to background
            if (!getValdador().isConnected())
                showNotConnectedDialog();

            getValdador().setAppStart(false);

            // send analytics
            Long lastActivityTime = Settings.getInstance().getLastActive();
            Date lastActive = null;
            if (lastActivityTime > 0L) {
                lastActive = new Date(lastActivityTime);
            }

            // The previous timestamp is read before it is overwritten with now, so OpenEvent
            // receives the time of the last close or open.
            Settings.getInstance().setLastActive(new Date());
            postEvent(new OpenEvent(this, getValdador().isSignedIn(), Settings.getInstance().getFirstTime(), lastActive));
            // The first-time flag goes into the event before it is cleared, so only the first open
            // ever reports it as true.
            Settings.getInstance().setFirstTime(false);

            if (getValdador().isSignedIn()) {
                // Refreshes the saved user in the background. A failure is ignored and the
                // previously saved user stays.
                ValdadorRestAdapter.getInstance().create(User.class).get(new Callback<UserModel>() {
                    @Override
                    public void success(UserModel userModel, Response response) {
                        Settings.getInstance().save(userModel);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {}
                });
            }
        }
    }

    public Valdador getValdador() {
        return (Valdador) getApplication();
    }

    public void makeToast(String message) {
        makeToast(message, true);
    }

    public void makeToast(String message, boolean longToast) {
        Toast.makeText(this, message, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void makeToast(int messageId) {
        makeToast(getString(messageId));
    }

    public void showProgress() {
        // Marks the coming focus loss as caused by the app itself; see onWindowFocusChanged.
        Valdador.getInstance().setPausedBeforeWindowLostFocus(true);
        progressDialog = ValdadorProgressDialog.show(this, "", "");
    }

    public void hideProgress() {
        // Does nothing when no dialog is showing, so onPause and failure callbacks can both call
        // it.
        if (progressDialog != null && progressDialog.isShowing()) {
            Valdador.getInstance().setPausedBeforeWindowLostFocus(false);
            progressDialog.dismiss();
        }
    }

    public void handleFailure(RetrofitError error) {
        hideProgress();
        makeToast(R.string.error_general);
    }

    public void postEvent(ScreenViewEvent event) {
        // Screen events form a chain: source is the previous screen, and the event's screen
        // becomes the current one. For example, going from Home to Add Product posts source Home
        // and then stores Add Product.
        event.source = getValdador().getCurrentScreen();
        ValdadorBus.getInstance().post(event);
        getValdador().setCurrentScreen(event.screen);
    }

    /**
     * Overloads are chosen by static type. A ScreenViewEvent held in an Object variable lands here
     * and skips the screen tracking.
     */
    public void postEvent(Object event) {
        ValdadorBus.getInstance().post(event);
    }

    public void handleIntent(Class<? extends Activity> target, Tuple<String, Serializable>... objects) {
        Intent intent = new Intent(this, target);
        // Each Tuple supplies the extra key (x) and the Serializable value (y). With no tuples the
        // target starts without extras.
        for (Tuple<String, Serializable> object : objects) {
            intent.putExtra(object.x, object.y);
        }
        startActivity(intent);
    }

    protected void handleCleanIntent(Class<? extends Activity> target, Tuple<String, Serializable>... objects) {
        Intent intent = new Intent(this, target);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so Back
        // cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        for (Tuple<String, Serializable> object : objects) {
            intent.putExtra(object.x, object.y);
        }
        startActivity(intent);
    }

    public void fetchProduct(String gtin) {
        // Both callbacks hide the progress dialog. On success the fetched product goes to
        // ProductActivity under the "product" key.
        showProgress();
        ValdadorRestAdapter.getInstance().create(Product.class)
                .get(gtin, new Callback<ProductModel>() {
                    @Override
                    public void success(ProductModel product, Response response) {
                        hideProgress();
                        handleIntent(ProductActivity.class, new Tuple<String, Serializable>("product", product));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleFailure(error);
                    }
                });
    }

    public void rateValdador() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s#rate", getValdador().getMarketURI()))));
    }

    public void rateValdador(int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s#rate", getValdador().getMarketURI()))), requestCode);
    }

    public void showRateDialog() {
        ThreeDialog rateDialog = new ThreeDialog(this, R.string.rate_title, R.string.rate_description, R.string.rate, R.string.remind_later, R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_NEUTRAL:
                        // Remind later pushes the prompt back by 10 scans; for example, a
                        // threshold of 20 becomes 30.
                        Settings.getInstance().setRateWhenScanCountIs(Settings.getInstance().getRateWhenScanCountIs() + 10);
                        return;
                    case AlertDialog.BUTTON_POSITIVE:
                        postEvent(new FeedbackEvent("Rate valdador", "Popup"));
                        // There is no return here, so this case falls through into the negative
                        // case and rating also stores -1, as No thanks does.
                        rateValdador();
                    case AlertDialog.BUTTON_NEGATIVE:
                        Settings.getInstance().setRateWhenScanCountIs(-1);
                        return;
                }
            }
        });
        rateDialog.builder.create().show();
    }

    public ValdadorActivity shareValdador() {
        return shareValdador(-1);
    }

    public void showNotConnectedDialog() {
        new YesNoDialog(this,
            getString(R.string.warning),
            getString(R.string.no_connection_with_offer),
            new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case AlertDialog.BUTTON_NEGATIVE:
                            makeToast("You are offline");
                            return;
                        case AlertDialog.BUTTON_POSITIVE:
                            // Opens the wireless settings. Request code 2001 comes back through
                            // onActivityResult to the handlers.
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 2001);
                            return;
                    }
                }
            }).builder.show();
    }

    /**
     * Returns at once. The chooser starts later, from the link callback, once the referral link
     * has been created or has failed. A requestCode of 0 or more starts it for a result; -1 or
     * less starts it without one.
     */
    public ValdadorActivity shareValdador(final int requestCode) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_email_subject));

        BranchUtils.getEmailReferralLink(this, new BranchUtils.LinkCreateListener() {
            @Override
            public void onSuccess(String url) {
                intent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(ValdadorActivity.this.getString(R.string.share_email_body), url));
                startIntent();
            }
            @Override
            public void onError(BranchError error) {
                // When link creation fails, the body uses a fixed site address instead of a
                // referral link.
                intent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(ValdadorActivity.this.getString(R.string.share_email_body), "https://www.shop.example"));
                startIntent();
            }

            private void startIntent() {
                if (requestCode > -1) {
                    startActivityForResult(Intent.createChooser(intent, "Select application."), requestCode);
                }
                else {
                    startActivity(Intent.createChooser(intent, "Select application."));
                }
            }
        });
        return this;
    }

    public boolean isThis(Class<? extends Activity> activity) {
        // Compares simple class names only, so classes with the same name in different packages
        // count as equal.
        return getClass().getSimpleName().equals(activity.getSimpleName());
    }

    public boolean isThisStartingActivity() {
        return isThis(SplashActivity.class) || isThis(StartActivity.class);
    }

    public List<ValdadorHandler> getHandlers() {
        return handlers;
    }

    /**
     * Returns false and leaves the list unchanged when an equal handler is already present.
     */
    public boolean addHandler(ValdadorHandler handler) {
        boolean addResult = false;
        if (!handlers.contains(handler)) {
            handlers.add(handler);
            addResult = true;
        }
        return addResult;
    }

    public FacebookFeedbackHandler getFacebookFeedbackHandler() {
        return facebookFeedbackHandler;
    }

    public TwitterFeedbackHandler getTwitterFeedbackHandler() {
        return twitterFeedbackHandler;
    }

    public ForceUpdateHandler getForceUpdateHnalder() {
        return forceUpdateHandler;
    }
}
