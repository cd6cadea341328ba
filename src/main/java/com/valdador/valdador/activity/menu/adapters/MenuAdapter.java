/*
 * Binds a list of id/name items to list rows. It inflates the given row layout and writes each
 * item's name into the text view with id menu_main_item. When a row view is first created, its
 * text view is found once and cached in an ItemViewHolder stored as the view's tag. Later reuses
 * of that view read the holder instead of searching again, so every row layout passed in must
 * contain that text view.
 */
package com.valdador.valdador.activity.menu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdador.valdador.R;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<MenuAdapter.Item> {

    public static class Item {
        public int id;
        public String name;

        public Item(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private LayoutInflater inflater;
    private int layoutResourceId;

    public MenuAdapter(Context context, int resource, List<Item> items) {
        super(context, resource, R.id.menu_main_item, items);
        this.inflater = LayoutInflater.from(context);
        this.layoutResourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItem(position);

        TextView textView;
        if (convertView == null) {
            convertView = inflater.inflate(layoutResourceId, null);
            textView = (TextView) convertView.findViewById(R.id.menu_main_item);
            convertView.setTag(new ItemViewHolder(textView));
        } else {
            // A recycled view comes from an earlier call to this method, so its tag already holds
            // the ItemViewHolder set in the branch above.
            ItemViewHolder viewHolder = (ItemViewHolder) convertView.getTag();
            textView = viewHolder.textView;
        }

        textView.setText(item.name);

        return convertView;
    }

    public static class ItemViewHolder {
        public TextView textView;

        public ItemViewHolder(TextView textView) {
            this.textView = textView;
        }
    }
}
