/*
 * Screen view event that also carries a product GTIN, under the same "Screen View" name as its
 * parent.
 */
package com.valdador.valdador.analytics.event.product;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.ScreenViewEvent;

public class ProductViewEvent extends ScreenViewEvent {

    /**
     * The constructor leaves this null; callers assign it directly.
     */
    @SerializedName("Gtin")
    public String gtin;

    public ProductViewEvent(String screen) {
        super(screen);
    }

    @Override
    public String getName() {
        return "Screen View";
    }

}
