/*
 * Binds a list of product models to list rows showing brand, name, a rounded rate, a verdict icon
 * and an optional compare button. getView inflates a row only when no recycled view is passed in,
 * and caches the row's child views in a holder stored as the view's tag; recycled rows reuse those
 * cached views. The compare button is shown only when a compare listener was given, and the
 * three-argument constructor passes null, so rows built through it hide the button.
 */
package com.valdador.valdador.activity.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.valdador.R;
import com.valdador.valdador.model.ProductBasicModel;

import java.util.List;

public class ProductBasicAdapter extends ArrayAdapter<ProductBasicModel> {

	private LayoutInflater inflater;
	private View.OnClickListener compareListener;
    private int layoutResourceId;

	/**
	 * compareListener may be null; showCompare() reads this field to decide whether rows show the
	 * compare button.
	 */
	public ProductBasicAdapter(Context context, int layoutResourceId, List<ProductBasicModel> data, View.OnClickListener compareListener) {
        super(context, layoutResourceId, data);
		this.inflater = LayoutInflater.from(context);
		this.compareListener = compareListener;
        this.layoutResourceId = layoutResourceId;
	}

    public ProductBasicAdapter(Context context, int layoutResourceId, List<ProductBasicModel> data) {
        this(context, layoutResourceId, data, null);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView brand;
		TextView name;
		TextView rateTextView;
		Button compare;
		ImageView verdict;
        ProductBasicModel item = getItem(position);
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are looked up once; otherwise they come from the holder set on the row
		// earlier.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResourceId, null);
			// brand
			brand = (TextView) convertView.findViewById(R.id.product_alternatives_row_brand);
			// name
			name = (TextView) convertView.findViewById(R.id.product_alternatives_row_name);
			// rate
			rateTextView = (TextView) convertView.findViewById(R.id.product_alternative_row_rate);
			// verdict
			verdict = (ImageView) convertView.findViewById(R.id.product_alternatives_row_verdict);
			// compare button
			compare = (Button) convertView.findViewById(R.id.product_alternatives_row_compare);
			// The listener is attached only at inflation, and a recycled row keeps it because the
			// adapter's listener never changes after construction.
			if (showCompare()) {
				compare.setOnClickListener(compareListener);
			}
			// set holder
			convertView.setTag(new ProductBasicViewHolder(item, brand,name, rateTextView, compare, verdict));
		} else {
			// Every row this adapter creates carries a ProductBasicViewHolder tag, so this cast
			// holds for views this adapter produced.
			ProductBasicViewHolder holder = (ProductBasicViewHolder) convertView.getTag();
			brand = holder.brand;
			name = holder.name;
			rateTextView = holder.rate;
			compare = holder.compare;
			verdict = holder.image;
		}

		brand.setText(item.brand);
		name.setText(item.name);
		
		// Rounds to the nearest whole number before display, for example 3.6 becomes "4" and 3.4
		// becomes "3"; only a score of exactly "4" gets the smaller left padding.
		String score = String.valueOf(Math.round(item.rate));
		rateTextView.setText(score);
		if (score.equals("4")) {
			rateTextView.setPadding(0, -1, 0, 0);
		} else {
			rateTextView.setPadding(1, -1, 0, 0);
		}

		if (showCompare()) {
			compare.setVisibility(View.VISIBLE);
			compare.setFocusable(false);
			// The clicked button is passed to the shared listener, and its tag tells which row's
			// product was pressed.
			compare.setTag(item.gtin);
		} else {
			compare.setVisibility(View.GONE);
		}		
	     
		// goodForYou must be non-null; "not_good" and "up_to_you" get their own icons and every
		// other value shows the good verdict.
		if (item.goodForYou.equals("not_good")) {
			verdict.setImageResource(R.drawable.verdict_not_good);
		} else if (item.goodForYou.equals("up_to_you")){
			verdict.setImageResource(R.drawable.verdict_neutral);
		}else{
			verdict.setImageResource(R.drawable.verdict_good);
		}
		return convertView;
	}

	public boolean showCompare() {
		return compareListener != null;
	}

	/**
	 * Caches a row's child views so recycled rows skip the findViewById lookups.
	 */
	private static class ProductBasicViewHolder {
		public ProductBasicModel product;
		public TextView brand;
		public TextView name;
		public TextView rate;
		public Button compare;
		public ImageView image;

		private ProductBasicViewHolder(ProductBasicModel product, TextView brand,TextView name, TextView rate, Button compare,ImageView image) {
			this.product = product;
			this.brand = brand;
			this.name = name;
			this.rate = rate;
			this.compare = compare; 
			this.image = image; 
		}
	}
}
