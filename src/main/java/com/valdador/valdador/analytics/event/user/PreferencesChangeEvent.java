/*
 * Analytics event for a change to the whole preference set. The wrapper has no SerializedName, so
 * Gson uses the field name as its key.
 */
package com.valdador.valdador.analytics.event.user;

import com.valdador.valdador.analytics.event.BaseEvent;
import com.valdador.valdador.model.wrapper.PreferencesWrapper;

public class PreferencesChangeEvent extends BaseEvent {

    public PreferencesWrapper preferencesWrapper;

    public PreferencesChangeEvent(PreferencesWrapper preferencesWrapper) {
        this.preferencesWrapper = preferencesWrapper;
    }

    @Override
    public String getName() {
        return "Preferences Change";
    }
}
