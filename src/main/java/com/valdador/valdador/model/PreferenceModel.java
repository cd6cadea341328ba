/*
 * Preference entry whose int id is the kind of value that Preferences.Params and
 * PreferenceRequests.Params send as integers.
 */
package com.valdador.valdador.model;

import java.io.Serializable;

public class PreferenceModel implements Serializable {
    public int id;
    public String name;
    public boolean selected;
}
