/*
 * Renders the menu as a list built from string resource ids. It hides whichever Jawbone connect or
 * disconnect entry does not match the stored Jawbone flag, and turns each tap into a fragment
 * swap, an external intent or a server call. On start it records a screen view, consumes a Jawbone
 * authorization result left in the hosting activity's intent extras, and then renders. The Jawbone
 * and account-deletion calls go through ValdadorRestAdapter. Jawbone results update the shared
 * Settings flag, post a ConnectWithEvent on ValdadorBus, and re-render so the visible entry
 * follows the flag.
 */
package com.valdador.valdador.activity.menu;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.valdador.valdador.Valdador;
import com.valdador.valdador.R;
import com.valdador.valdador.Settings;
import com.valdador.valdador.activity.menu.adapters.MenuAdapter;
import com.valdador.valdador.activity.menu.common.MenuFragment;
import com.valdador.valdador.activity.welcome.WelcomeActivity;
import com.valdador.valdador.analytics.event.FeedbackEvent;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.analytics.event.user.ConnectWithEvent;
import com.valdador.valdador.dialogs.SimpleDialog;
import com.valdador.valdador.dialogs.YesNoDialog;
import com.valdador.valdador.rest.valdador.Jawbone;
import com.valdador.valdador.rest.valdador.User;
import com.valdador.valdador.rest.valdador.common.BasicResponse;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.valdador.valdador.rest.valdador.common.RestError;
import com.valdador.valdador.util.ValdadorBus;
import com.valdador.valdador.util.branch.BranchUtils;

import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainFragment extends MenuFragment {

    private static final String TAG = MainFragment.class.getSimpleName();

    /**
     * Injected by MainFragment$$ViewInjector and set back to null on reset; render dereferences
     * it, so it needs the injected view.
     */
    @InjectView(R.id.menu_main_list)
    ListView list;

    /**
     * The order here is the display order, and each id is both the row label and the key matched
     * in the click switch; render drops exactly one of the two Jawbone entries, so the list shows
     * 14 of these 15.
     */
    List<Integer> menuItems = Arrays.asList(
            R.string.feedback,
            R.string.about_info,
            R.string.about_gmo,
            R.string.terms_title,
            R.string.privacy_policy,
            R.string.notifications_settings,
            R.string.share_email,
            R.string.share_sms,
            R.string.rate_title,
            R.string.like_valdador,
            R.string.follow_us,
            R.string.connect_to_up,
            R.string.disconnect_from_up,
            R.string.delete_my_account,
            R.string.logout_from_valdador);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.menu_main, container, false);
        view = setup(view);
        setup(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start, including returns to this screen from the browser or other apps
        // launched from the menu.
        postEvent(new ScreenViewEvent("Menu"));

        // The extras "jawbone_status" and, on "ok", "jawbone_code" are handled only while the
        // stored Jawbone flag is false, and only once: the status is removed when handled.
        String status = getMenuActivity().getIntent().getStringExtra("jawbone_status");
        // When the flag is already true, the status extra stays in the intent and is ignored on
        // every later start.
        if (!Settings.getInstance().getJawbone() && status != null) {
            getMenuActivity().getIntent().removeExtra("jawbone_status");
            // Any status other than "ok" is treated as a denial and shows the error dialog without
            // a server call.
            if (status.equals("ok")) {
                // The code is null if the extra is absent, and it is passed to the registration
                // request unchanged.
                String code = getMenuActivity().getIntent().getStringExtra("jawbone_code");
                connectToJawboneSuccess(code);
            }
            else {
                connectToJawboneError();
            }
        }

        // Runs before the connect request completes, so the list shows the old state until the
        // success dialog's button is pressed and render runs again.
        render();
    }

    /**
     * Rebuilds the rows, a new adapter and a new click listener on every call, reading the Jawbone
     * flag fresh each time; called from onStart and after each Jawbone state change.
     */
    public void render() {
        List<MenuAdapter.Item> menu = new ArrayList<>();
        boolean isJawbone = Settings.getInstance().getJawbone();
        for (int i : menuItems) {
            // && binds tighter than ||, so this skips connect when connected and disconnect when
            // not; with the flag true, connect_to_up is dropped and disconnect_from_up stays.
            if (i == R.string.connect_to_up && isJawbone || i == R.string.disconnect_from_up && !isJawbone) {
                continue;
            }
            menu.add(new MenuAdapter.Item(i, getString(i)));
        }
        final MenuAdapter menuAdapter = new MenuAdapter(getValdadorActivity(), R.layout.menu_main_row, menu);
        list.setAdapter(menuAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the filtered adapter rows, not menuItems, since one Jawbone
                // entry was skipped.
                MenuAdapter.Item item = menuAdapter.getItem(position);
                MenuActivity activity = getMenuActivity();
                // Every id in menuItems has a case here; the first six cases swap a fragment into
                // the menu activity, and the rest launch intents or run actions.
                switch (item.id) {
                    case R.string.about_info:
                        activity.swapFragment(new AboutFragment());
                    break;
                    case R.string.about_gmo:
                        activity.swapFragment(new GmoFragment());
                    break;
                    case R.string.terms_title:
                        activity.swapFragment(new TermsFragment());
                    break;
                    case R.string.privacy_policy:
                        activity.swapFragment(new PrivacyFragment());
                    break;
                    case R.string.notifications_settings:
                        activity.swapFragment(new SettingsFragment());
                    break;
                    case R.string.feedback:
                        activity.swapFragment(new FeedbackFragment());
                    break;
                    case R.string.share_email:
                        postEvent(new FeedbackEvent("Share", "Menu"));
                        getMenuActivity().shareValdador();
                    break;
                    case R.string.share_sms:
                        // The referral link is created asynchronously; only on success is the SMS
                        // composer opened with a body built from the link, and otherwise a toast
                        // reports the error.
                        BranchUtils.getSmsReferralLink(getMenuActivity(), new BranchUtils.LinkCreateListener() {
                            @Override
                            public void onSuccess(String url) {
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                sendIntent.setData(Uri.parse("sms:"));
                                // sms_share_body is used as a format string, so it needs a
                                // placeholder for the link.
                                sendIntent.putExtra("sms_body", String.format(getString(R.string.sms_share_body), url));
                                getMenuActivity().startActivity(sendIntent);
                            }

                            @Override
                            public void onError(BranchError error) {
                                Log.e(TAG, error.getMessage());
                                makeToast(R.string.sms_share_error);
                            }
                        });
                    break;
                    case R.string.rate_title:
                        try {
                            // The event is posted before launching, so it is recorded even when no
                            // market app is found and the toast appears instead.
                            postEvent(new FeedbackEvent("Rate valdador", "Menu"));
                            getMenuActivity().rateValdador();
                        } catch (ActivityNotFoundException e) {
                            makeToast("Unable to find market app!");
                        }
                    break;
                    case R.string.like_valdador:
                        try {
                            // Tries the Facebook app link first; any exception from that launch
                            // opens the web page in a browser instead.
                            postEvent(new FeedbackEvent("Like (Facebook)", "Menu"));
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
                            startActivity(intent);
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage")));
                        }
                    break;
                    case R.string.follow_us:
                        try {
                            // Tries the Twitter app link first; any exception from that launch
                            // opens the web profile in a browser instead.
                            postEvent(new FeedbackEvent("Follow (Twitter)", "Menu"));
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=exampleapp"));
                            startActivity(intent);
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/exampleapp")));
                        }
                    break;
                    case R.string.connect_to_up:
                        // Builds an OAuth2 authorization-code request whose redirect_uri and scope
                        // are inserted from string resources as they are; onStart handles a result
                        // that arrives as the jawbone_status and jawbone_code extras.
                        String url = "https://jawbone.com/auth/oauth2/auth?response_type=code&client_id=YOUR_JAWBONE_CLIENT_ID";
                        url = String.format("%s&redirect_uri=%s&scope=%s",
                                url, getString(R.string.jawbone_redirect), getString(R.string.jawbone_permissions));
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    break;
                    case R.string.disconnect_from_up:
                        disconnectFromJawbone();
                    break;
                    case R.string.delete_my_account:
                        deleteAccount();
                    break;
                    case R.string.logout_from_valdador:
                        // Signs out before leaving, then handleCleanIntent opens the welcome
                        // screen.
                        Valdador.getInstance().signOut();
                        makeToast("You have been logged out.");
                        handleCleanIntent(WelcomeActivity.class);
                    break;
                }
            }
        });
    }

    /**
     * Asks for confirmation first; only the positive button sends the delete request, and any
     * other button does nothing in this listener.
     */
    public void deleteAccount() {
        YesNoDialog dialog = new YesNoDialog(
                getMenuActivity(),
                R.string.delete_my_account_title,
                R.string.delete_my_account_message,
                R.string.delete_my_account_delete,
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                showProgress();

                                // As with logout, success signs the session out and sends the user
                                // to the welcome screen; failures go to handleFailure.
                                ValdadorRestAdapter.getInstance().create(User.class).delete(new Callback<Response>() {
                                    @Override
                                    public void success(Response result, Response response) {
                                        Valdador.getInstance().signOut();
                                        makeToast(R.string.delete_my_account_after);
                                        handleCleanIntent(WelcomeActivity.class);
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        handleFailure(error);
                                    }
                                });
                            break;
                        }
                    }
                });
        dialog.builder.show();
    }

    /**
     * Asks the server to remove the Jawbone link; on success it clears the flag and shows a dialog
     * whose button re-renders the menu.
     */
    public void disconnectFromJawbone() {
        showProgress();
        ValdadorRestAdapter.getInstance().create(Jawbone.class).delete(new Callback<BasicResponse>() {
            @Override
            public void success(BasicResponse res, Response response) {
                hideProgress();
                Settings.getInstance().setJawbone(false);
                // The second argument is 2 here and 1 in connectToJawboneSuccess.
                ValdadorBus.getInstance().post(new ConnectWithEvent("Jawbone", 2));
                SimpleDialog simpleDialog = new SimpleDialog(
                        getMenuActivity(), R.string.jawbone_disconnect_success_title, R.string.jawbone_disconnect_success, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Re-rendering swaps the disconnect entry for connect now that the flag is
                        // false.
                        render();
                    }
                });
                simpleDialog.builder.show();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                // A 401 whose body status code is 2 is treated as already disconnected, so the
                // flag is cleared and the list re-rendered locally, while any other 401 only hides
                // the progress; errors for which RestError.isNull holds, or whose status is not
                // 401, go to handleFailure.
                if (!RestError.isNull(error) && error.getResponse().getStatus() == 401) {
                    BasicResponse basicResponse = BasicResponse.extract(error);
                    if (basicResponse.status.code == 2) {
                        Settings.getInstance().setJawbone(false);
                        render();
                        makeToast("You are not connected to Jawbone anymore!");
                    }
                }
                else {
                    handleFailure(error);
                }
            }
        });
    }

    /**
     * Exchanges the authorization code taken in onStart with the server; success sets the flag,
     * posts the connect event and re-renders once the dialog's button is pressed.
     */
    public void connectToJawboneSuccess(String code) {
        showProgress();
        ValdadorRestAdapter.getInstance().create(Jawbone.class).register(new Jawbone.Registration(code), new Callback<BasicResponse>() {
            @Override
            public void success(BasicResponse res, Response response) {
                hideProgress();
                Settings.getInstance().setJawbone(true);
                ValdadorBus.getInstance().post(new ConnectWithEvent("Jawbone", 1));
                SimpleDialog simpleDialog = new SimpleDialog(
                        getValdadorActivity(), R.string.jawbone_connect_success_title, R.string.jawbone_connect_success, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        render();
                    }
                });
                simpleDialog.builder.show();
            }

            @Override
            public void failure(RetrofitError error) {
                handleFailure(error);
            }
        });
    }

    /**
     * Shows only a dialog; the flag and the menu stay unchanged.
     */
    public void connectToJawboneError() {
        SimpleDialog simpleDialog = new SimpleDialog(
                getMenuActivity(), R.string.jawbone_connect_denied_title, R.string.jawbone_connect_denied);
        simpleDialog.builder.show();
    }
}
