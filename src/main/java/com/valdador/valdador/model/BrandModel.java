/*
 * Serializable holder for a brand name, nested in ProductModel.brand.
 */
package com.valdador.valdador.model;

import java.io.Serializable;

public class BrandModel implements Serializable {
    public String name;
}
