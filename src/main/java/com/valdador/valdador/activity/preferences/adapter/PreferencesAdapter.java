/*
 * Binds a list of preference models to rows that hold a name label and a checkbox, reusing row
 * views through a holder stored in each row's tag. Every checkbox shares the one click listener
 * given at construction. Each bind retags the checkbox with its current model, so that listener
 * can tell which preference was clicked.
 */
package com.valdador.valdador.activity.preferences.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valdador.valdador.R;
import com.valdador.valdador.model.PreferenceModel;

import java.util.List;

public class PreferencesAdapter extends ArrayAdapter<PreferenceModel> {

    private LayoutInflater inflater;
    private int layoutResourceId;
    private View.OnClickListener listener;

    public PreferencesAdapter(final Context context, int layoutResourceId, List<PreferenceModel> preferences, View.OnClickListener listener) {
        // Passing the label id gives the superclass the text view it would fill; getView below
        // does its own binding instead.
        super(context, layoutResourceId, R.id.preference_name, preferences);
        inflater = LayoutInflater.from(context);
        this.layoutResourceId = layoutResourceId;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PreferenceModel preference = getItem(position);
        PreferenceViewHolder holder;

        TextView textView;
        CheckBox checkBox;

        if (convertView == null) {
            convertView = inflater.inflate(layoutResourceId, null);

            textView = (TextView) convertView.findViewById(R.id.preference_name);
            checkBox = (CheckBox) convertView.findViewById(R.id.preference_checkbox);

            holder = new PreferenceViewHolder(textView, checkBox);

            convertView.setTag(holder);

            // The listener is attached only when a row is first inflated, and recycled rows keep
            // it.
            checkBox.setOnClickListener(listener);
        } else {
            holder = (PreferenceViewHolder) convertView.getTag();
            textView = holder.textView;
            checkBox = holder.checkBox;
        }

        // Retagging on every bind keeps a recycled checkbox pointing at the model it now shows,
        // not the one it first held. setChecked does not fire a click listener, so restoring the
        // state here raises no click.
        checkBox.setTag(preference);
        textView.setText(preference.name);
        checkBox.setChecked(preference.selected);

        return convertView;
    }

    public static class PreferenceViewHolder {
        public CheckBox checkBox;
        public TextView textView;

        public PreferenceViewHolder(TextView textView, CheckBox checkBox) {
            this.checkBox = checkBox;
            this.textView = textView;
        }
    }
}
