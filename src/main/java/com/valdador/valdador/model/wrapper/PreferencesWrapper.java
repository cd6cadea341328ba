/*
 * Response body for both Preferences.get and Preferences.update, listing entries under
 * preferences.
 */
package com.valdador.valdador.model.wrapper;

import com.valdador.valdador.model.PreferenceModel;

import java.io.Serializable;
import java.util.List;

public class PreferencesWrapper implements Serializable {
    public List<PreferenceModel> preferences;
}
