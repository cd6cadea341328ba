/*
 * Lets menu fragments reach their host as a MenuActivity by casting the attached activity.
 */
package com.valdador.valdador.activity.menu.common;

import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.menu.MenuActivity;

public class MenuFragment extends ValdadorFragment {

    protected MenuActivity getMenuActivity() {
        return (MenuActivity) getActivity();
    }
}
