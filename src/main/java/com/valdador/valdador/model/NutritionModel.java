/*
 * One row of ProductModel.nutritionFacts, with every amount kept as text rather than a number.
 */
package com.valdador.valdador.model;

import java.io.Serializable;

public class NutritionModel implements Serializable {
    public String nutrientName;
    public String quantity;
    public String quantityUnit;
    public String dailyValuePercent;
}
