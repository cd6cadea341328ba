/*
 * Fills list rows for TriggerModel items with a verdict icon, the preference name and the triggers
 * that were flagged as not for the user. initializeViewHolder finds the three views of a row, and
 * render fills them for a given position; ViewHolder carries the views from one to the other.
 */
package com.valdador.valdador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.valdador.valdador.R;
import com.valdador.valdador.model.TriggerModel;

import java.util.ArrayList;
import java.util.List;

public class TriggerAdapter extends SimpleAdapter<TriggerModel, TriggerAdapter.ViewHolder> {

    private static final String TAG = TriggerAdapter.class.getSimpleName();

    /**
     * Puts each trigger on its own line and skips null entries; it is built once in the
     * constructor.
     */
    Joiner joiner;

    /**
     * Starts from an empty list that can be filled later.
     */
    public TriggerAdapter(Context context, int layoutResourceId) {
        this(context, layoutResourceId, new ArrayList<TriggerModel>());
    }

    public TriggerAdapter(Context context, int layoutResourceId, List<TriggerModel> triggers) {
        super(context, layoutResourceId, triggers);
        this.joiner = Joiner.on("\n").skipNulls();
    }

    @Override
    public ViewHolder initializeViewHolder(View rowView) {
        ImageView verdict = (ImageView) rowView.findViewById(R.id.trigger_good_image);
        TextView preference = (TextView) rowView.findViewById(R.id.trigger_pref_name);
        TextView triggers = (TextView) rowView.findViewById(R.id.trigger_ingridients);
        return new ViewHolder(verdict, preference, triggers);
    }

    @Override
    public View render(ViewHolder holder, int position, View view, ViewGroup parent) {
        TriggerModel model = getItem(position);

        // Only "not_good" and "up_to_you" have icons of their own; any other value, unknown ones
        // included, shows the good verdict.
        if (model.goodForYou.equals("not_good")) {
            holder.verdict.setImageResource(R.drawable.verdict_not_good);
        } else if (model.goodForYou.equals("up_to_you")) {
            holder.verdict.setImageResource(R.drawable.verdict_neutral);
        } else {
            holder.verdict.setImageResource(R.drawable.verdict_good);
        }
        holder.preference.setText(model.preferenceName);

        // For GMO the row shows the not-verified text in place of the trigger list.
        if (model.preferenceName.equals("GMO")) {
            holder.ingredients.setText(R.string.product_not_verified);
        } else {
            holder.ingredients.setText(joiner.join(model.notForYouTriggers));
        }

        // An empty result hides the line. For example, an empty trigger list, or one holding only
        // nulls, joins to "". Both branches set the visibility, so it doesn't depend on the view's
        // earlier state.
        if(!holder.ingredients.getText().toString().equals("")) {
            holder.ingredients.setVisibility(View.VISIBLE);
        }
        else {
            holder.ingredients.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds the views found by initializeViewHolder, so render needs no lookups of its own.
     */
    public static class ViewHolder {
        public ImageView verdict;
        public TextView preference;
        public TextView ingredients;

        public ViewHolder(ImageView verdict, TextView preference, TextView ingredients) {
            this.verdict = verdict;
            this.preference = preference;
            this.ingredients = ingredients;
        }
    }
}
