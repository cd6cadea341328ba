/*
 * Body returned by Rating.create; the boxed Double can hold null.
 */
package com.valdador.valdador.model;

import java.io.Serializable;

public class RatingModel implements Serializable {
    public Double rate;
}
