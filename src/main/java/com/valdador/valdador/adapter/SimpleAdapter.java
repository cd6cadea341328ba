package com.valdador.valdador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A BasicAdapter that keeps each row's view holder in the row's tag: the holder is made once, when
 * the row is inflated, and every getView then renders the item through it.
 */
public abstract class SimpleAdapter<M, VH> extends BasicAdapter<M> {

    public SimpleAdapter(Context context, int layoutResourceId, List<M> data) {
        super(context, layoutResourceId, data);
    }

    /**
     * Looks up the child views of a newly inflated row.
     */
    public abstract VH initializeViewHolder(View rowView);

    /**
     * Fills the row for the item at position and returns the view to show.
     */
    public abstract View render(VH holder, int position, View view, ViewGroup parent);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(layoutResourceId);
            convertView.setTag(initializeViewHolder(convertView));
        }
        return render((VH) convertView.getTag(), position, convertView, parent);
    }
}
