/*
 * Lets the user pick preferences they would like offered, then submits the picks in one request.
 * The list is fetched from the server when the view is created and rendered into a
 * PreferencesAdapter. Toggles only change the models' selected flags locally. Pressing submit
 * sends the ids of all checked entries; on success it thanks the user and returns the activity to
 * its initial fragment.
 */
package com.valdador.valdador.activity.preferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.preferences.adapter.PreferencesAdapter;
import com.valdador.valdador.activity.preferences.common.CommonPreferencesFragment;
import com.valdador.valdador.analytics.event.product.ProductViewEvent;
import com.valdador.valdador.model.PreferenceModel;
import com.valdador.valdador.model.wrapper.PreferenceRequestsWrapper;
import com.valdador.valdador.rest.valdador.PreferenceRequests;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WishListFragment extends CommonPreferencesFragment {

    private static final String TAG = WishListFragment.class.getSimpleName();

    @InjectView(R.id.preferences_requests_list) ListView listView;

    /**
     * Stays null until the first load succeeds; update checks for that and shows a general error
     * instead of submitting.
     */
    private PreferenceRequestsWrapper preferenceRequestsWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setup(inflater.inflate(R.layout.preferences_wish_list_fragment, container, false));
        setup(view);
        // Loading starts here, so each time the view is recreated the list is fetched again and
        // new models replace any unsent selections.
        refresh();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        postEvent(new ProductViewEvent("Preference Wish List"));
    }

    @OnClick(R.id.preferences_requests_submit)
    public void onSubmitClick() {
        update();
    }

    public void refresh() {
        showProgress();
        ValdadorRestAdapter.getInstance().create(PreferenceRequests.class).get(new Callback<PreferenceRequestsWrapper>() {
            @Override
            public void success(PreferenceRequestsWrapper preferenceRequestsWrapper, Response response) {
                hideProgress();
                WishListFragment.this.preferenceRequestsWrapper = preferenceRequestsWrapper;
                render(WishListFragment.this.preferenceRequestsWrapper);
            }

            @Override
            public void failure(RetrofitError error) {
                handleFailure(error);
            }
        });
    }

    public void render(PreferenceRequestsWrapper preferenceRequestsWrapper) {
        this.preferenceRequestsWrapper = preferenceRequestsWrapper;
        final PreferencesAdapter preferencesAdapter = new PreferencesAdapter(getValdadorActivity(), R.layout.preferences_row, preferenceRequestsWrapper.preferenceRequests, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkbox = (CheckBox) view;
                PreferenceModel preference = (PreferenceModel) checkbox.getTag();
                // Unlike the preferences screen, nothing is sent on a toggle; update reads the
                // flag later.
                preference.selected = checkbox.isChecked();
            }
        });

        listView.setAdapter(preferencesAdapter);
        listView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                PreferenceModel preference = preferencesAdapter.getItem(pos);
                preference.selected = !preference.selected;

                PreferencesAdapter.PreferenceViewHolder viewHolder = (PreferencesAdapter.PreferenceViewHolder) view.getTag();
                viewHolder.checkBox.setChecked(preference.selected);
            }
        });
    }

    private void update() {
        // Progress is shown before the null check, so the error branch must hide it again before
        // returning.
        showProgress();
        if (preferenceRequestsWrapper == null) {
            hideProgress();
            makeToast(R.string.error_general);
            return;
        }
        List<Integer> selected = new ArrayList<>();
        // Example: with requests 2, 4 and 9 and only 4 checked, the params carry [4]; with none
        // checked, an empty list is still sent.
        for (PreferenceModel p : preferenceRequestsWrapper.preferenceRequests) {
            if (p.selected)
                selected.add(p.id);
        }
        ValdadorRestAdapter.getInstance().create(PreferenceRequests.class).update(new PreferenceRequests.Params(selected), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                hideProgress();
                makeToast(getString(R.string.thanks_for_help));
                // After thanking the user, the activity goes back to its first fragment, leaving
                // the wish list.
                getValdadorActivity().backToInitialFragment();
            }

            @Override
            public void failure(RetrofitError error) {
                handleFailure(error);
            }
        });
    }
}
