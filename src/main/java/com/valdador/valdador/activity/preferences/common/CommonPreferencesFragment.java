/*
 * Base for preference screens that hands subclasses their host activity cast to
 * PreferencesActivity; the cast throws if the host is any other activity type.
 */
package com.valdador.valdador.activity.preferences.common;

import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.preferences.PreferencesActivity;

public class CommonPreferencesFragment extends ValdadorFragment {

    protected PreferencesActivity getPreferencesActivity() {
        return (PreferencesActivity) getActivity();
    }
}
