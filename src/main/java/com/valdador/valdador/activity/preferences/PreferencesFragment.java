/*
 * Shows the user's preferences as a checklist and saves each toggle to the server at once. On
 * start it asks the preferences download manager for data, and its listener renders the result
 * into a PreferencesAdapter; pull-to-refresh repeats the request through refresh. A toggle, from
 * the checkbox or a row tap, flips the model's selected flag, may show the Non-GMO info dialog,
 * then sends the full list of selected ids. A successful save caches the reply, sets
 * preferencesChanged and refreshes history and favorites; onPause posts one summary event if any
 * save succeeded.
 */
package com.valdador.valdador.activity.preferences;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.valdador.valdador.R;
import com.valdador.valdador.Settings;
import com.valdador.valdador.activity.preferences.adapter.PreferencesAdapter;
import com.valdador.valdador.activity.preferences.common.CommonPreferencesFragment;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.analytics.event.user.PreferenceChangeEvent;
import com.valdador.valdador.analytics.event.user.PreferencesChangeEvent;
import com.valdador.valdador.dialogs.SimpleDialog;
import com.valdador.valdador.model.PreferenceModel;
import com.valdador.valdador.model.wrapper.PreferencesWrapper;
import com.valdador.valdador.rest.valdador.Preferences;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.valdador.valdador.util.Helper;
import com.valdador.valdador.util.cache.Cache;
import com.valdador.valdador.util.download.DownloadManagerListener;
import com.valdador.valdador.util.download.FavoritesDownloadManager;
import com.valdador.valdador.util.download.HistoryDownloadManager;
import com.valdador.valdador.util.download.PreferencesDownloadManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PreferencesFragment extends CommonPreferencesFragment {

    private static final String TAG = PreferencesFragment.class.getSimpleName();

    @InjectView(R.id.preferences_list_layout) SwipeRefreshLayout layout;
    @InjectView(R.id.preferences_list) ListView list;
    @InjectView(R.id.preferences_go_to_wish_list) TextView goToWishList;

    /**
     * Assigned in render, before any row exists, so the toggle listeners that call update always
     * find it set.
     */
    private PreferencesWrapper preferencesWrapper;
    /**
     * Set only after a save succeeds and cleared in onPause, so one summary event covers all saves
     * made while the screen was visible.
     */
    private boolean preferencesChanged = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setup(inflater.inflate(R.layout.preferences_fragment, container, false));
        setup(view);

        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layout.setRefreshing(true);
                PreferencesDownloadManager.getInstance().refresh(new PreferencesDownloadManagerListener());
            }
        });
        Helper.setDefaultSwipeRefreshLayoutColorScheme(layout);

        goToWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreferencesActivity().swapFragment(new WishListFragment());
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        postEvent(new ScreenViewEvent("Preferences"));

        // The manager receives both the listener for the result and a Runnable that turns on the
        // refresh spinner.
        PreferencesDownloadManager.getInstance().get(new PreferencesDownloadManagerListener(), new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // The wrapper posted here is the one last rendered; the server's reply to a save is only
        // cached, never assigned to this field.
        if (preferencesChanged)
            postEvent(new PreferencesChangeEvent(preferencesWrapper));

        // Reset the state of the preferencesChange for future runs
        preferencesChanged = false;
    }

    /**
     * Shared by the initial get and by swipe refresh: both paths stop the spinner first, then
     * render the data or hand the error to handleFailure.
     */
    public class PreferencesDownloadManagerListener implements DownloadManagerListener<PreferencesWrapper> {

        @Override
        public void onSuccess(PreferencesWrapper preferencesWrapper) {
            layout.setRefreshing(false);
            render(preferencesWrapper);
        }

        @Override
        public void onError(RetrofitError error) {
            layout.setRefreshing(false);
            handleFailure(error);
        }
    }

    private void render(PreferencesWrapper preferencesWrapper) {
        // A result can arrive after the fragment has detached; with no activity there is no
        // context for the adapter, so the result is dropped.
        if (getActivity() == null)
            return;

        this.preferencesWrapper = preferencesWrapper;
        final PreferencesAdapter preferencesAdapter = new PreferencesAdapter(getValdadorActivity(), R.layout.preferences_row, preferencesWrapper.preferences, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkbox = (CheckBox) view;
                PreferenceModel preference = (PreferenceModel) checkbox.getTag();
                // The checkbox has already toggled itself when its click runs, so its checked
                // state is copied into the model read from its tag.
                preference.selected = checkbox.isChecked();

                resolvePreferenceChange(preference);
                update(preference);
            }
        });
        list.setAdapter(preferencesAdapter);
        // Blocking descendant focus keeps the checkbox from taking focus, so taps on the row body
        // still reach the item click listener below.
        list.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                PreferenceModel preference = preferencesAdapter.getItem(pos);
                // A row tap flips the model first, then pushes the new state into the row's
                // checkbox so view and model agree. setChecked does not fire the checkbox's click
                // listener, so update runs only once.
                preference.selected = !preference.selected;

                PreferencesAdapter.PreferenceViewHolder viewHolder = (PreferencesAdapter.PreferenceViewHolder) view.getTag();
                viewHolder.checkBox.setChecked(preference.selected);

                resolvePreferenceChange(preference);
                update(preference);
            }
        });
    }

    /**
     * Sends every selected id, not just the changed one, so the server gets the full checked set;
     * preference is used only for the analytics event. Example: with ids 3 and 7 checked and 5
     * just unchecked, the params carry [3, 7].
     */
    private void update(final PreferenceModel preference) {
        layout.setRefreshing(true);

        List<Integer> selected = new ArrayList<>();
        for (PreferenceModel p : preferencesWrapper.preferences) {
            if (p.selected)
                selected.add(p.id);
        }
        ValdadorRestAdapter.getInstance().create(Preferences.class).update(new Preferences.Params(selected), new Callback<PreferencesWrapper>() {
            @Override
            public void success(PreferencesWrapper preferencesWrapper, Response response) {
                layout.setRefreshing(false);
                // save the new preferences for other usages
                Cache.write(getValdador(), "preferences", preferencesWrapper);
                preferencesChanged = true;
                postEvent(new PreferenceChangeEvent(preference.name, preference.selected));

                // These refreshes run only after the server accepted the save.
                HistoryDownloadManager.getInstance().refresh();
                FavoritesDownloadManager.getInstance().refresh();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure there is no cache write, no flag and no refresh, and the toggled
                // model value is left as it is.
                layout.setRefreshing(false);
                handleFailure(error);
            }
        });
    }

    /**
     * Matches the exact name string, and only when the preference was just selected; unchecking
     * Non-GMO never shows the dialog.
     */
    private void resolvePreferenceChange(PreferenceModel preference) {
        // If user selected Non-GMO as a preference then show the GMO info dialog
        if (preference.name.equals("Non-GMO") && preference.selected && Settings.getInstance().getShowGmoPopup())
            showGmoDialog();
    }

    private void showGmoDialog() {
        View dontShowAgain = View.inflate(getValdadorActivity(), R.layout.general_dont_show_view, null);
        CheckBox checkBox = (CheckBox) dontShowAgain.findViewById(R.id.dont_show_again_checkbox);
        // Checking "don't show again" turns the setting off and unchecking turns it back on, and
        // the setting changes as soon as the box is clicked, while the dialog is still open.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.getInstance().setShowGmoPopup(!isChecked);
            }
        });

        SimpleDialog simpleDialog = new SimpleDialog(getPreferencesActivity(), R.string.gmo, R.string.gmo_pref_info, R.string.ok);
        simpleDialog.builder.setView(dontShowAgain);
        simpleDialog.builder.show();
    }

}
