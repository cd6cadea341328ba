/*
 * Base for fragments that show one product inside ProductActivity. setup copies the activity's
 * product into product for subclasses to read. postEvent stamps each product view event with that
 * product's gtin before posting it.
 */
package com.valdador.valdador.activity.product.common;

import android.view.View;

import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.product.ProductActivity;
import com.valdador.valdador.analytics.event.product.ProductViewEvent;
import com.valdador.valdador.model.ProductModel;

public class ProductFragment extends ValdadorFragment {
	protected ProductModel product;

	@Override
	public View setup(View view) {
		super.setup(view);
		product = getProduct();
		return view;
	}

	protected ProductModel getProduct() {
		return getProductActivity().product;
	}

	protected ProductActivity getProductActivity() {
		// An unchecked cast, so these fragments must be hosted by ProductActivity.
		return (ProductActivity) getActivity();
	}

	public void postEvent(ProductViewEvent event) {
		event.gtin = product.gtin;
		super.postEvent(event);
	}
}
