/*
 * Full product record returned by Product.get for one gtin. Nested lists carry nutrition rows,
 * alternative summaries and text flags. Unlike ProductBasicModel, brand is a BrandModel object
 * here rather than a string, so JSON for the two types differs at that key.
 */
package com.valdador.valdador.model;

import java.io.Serializable;
import java.util.List;

public class ProductModel implements Serializable {
    public String gtin;
    public String goodForYou;
    public String name;
    public String servingsPerContainer;
    public String servingSize;
    public List<String> flags;
    public List<NutritionModel> nutritionFacts;
    public List<ProductBasicModel> alternatives;
    public BrandModel brand;
    public String ingredients;
    public String imageUrl;
    public float rate;
    public int rateCount;
    public int userRate;
    public boolean favorite;
}
