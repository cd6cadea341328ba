/*
 * Serializable record of a name plus two float values, aValue and bValue.
 */
package com.valdador.valdador.model;

import java.io.Serializable;

public class CompareModel implements Serializable {
    public String name;
    public float aValue;
    public float bValue;
}
