package com.valdador.valdador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicAdapter<M> extends ArrayAdapter<M> {

    protected LayoutInflater inflater;
    protected int layoutResourceId;
    private List<M> data;

    /**
     * Creates an ArrayAdapter backed by the given data, using the given layout id.
     */
    public BasicAdapter(Context context, int layoutResourceId, List<M> data) {
        super(context, layoutResourceId, data);
        this.inflater = LayoutInflater.from(context);
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    /**
     * Swaps the data in the adapter with new data
     */
    public void swap(List<M> data) {
        // The adapter's contents are replaced by copying from the new list, copied first in case
        // it is the list that clear() empties. Afterwards the data field points at that list.
        List<M> items = new ArrayList<>(data);
        this.clear();
        this.addAll(items);
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * Inflates the given layoutResourceId into a View
     */
    public View inflate(int layoutResourceId) {
        // Inflated with no parent, so layout params on the XML root element are not applied.
        return inflater.inflate(layoutResourceId, null);
    }
}
