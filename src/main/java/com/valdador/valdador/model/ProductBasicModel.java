/*
 * Product summary keyed by gtin and listed in the alternatives, favourites and history wrappers;
 * brand here is a plain string.
 */
package com.valdador.valdador.model;

import java.io.Serializable;

public class ProductBasicModel implements Serializable {
    public String gtin;
    public String goodForYou;
    public String name;
    public String brand;
    public float rate;
}
