/*
 * Analytics event for adding a product, identified by its GTIN, which Gson writes under the "Gtin"
 * key.
 */
package com.valdador.valdador.analytics.event.product;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.BaseEvent;

public class AddProductEvent extends BaseEvent {

    @SerializedName("Gtin")
    public String gtin;

    public AddProductEvent(String gtin) {
        this.gtin = gtin;
    }

    @Override
    public String getName() {
        return "Add Product";
    }
}
