/*
 * Drives the preferences screen against the local API server and checks the server-side user after
 * each tap. Rows are toggled through their checkbox once the ListView has built its children.
 * After each toggle the test waits for the server's preference set to match exactly, which shows
 * the whole selection is sent, not only the one change. The GMO note dialog must appear on first
 * selection, is dismissed with don't-show-again, and must then stay away. The wish list is opened
 * from the same activity and submitted.
 */
package com.valdador.valdador;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valdador.server.ApiServer;
import com.valdador.valdador.activity.preferences.PreferencesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18: preferences toggles send the whole selection, the GMO note (don't show again), the wish list.
 */
public class PreferencesTest extends AppTest {

    @Test
    public void togglesSendSelectionGmoNoteAndWishList() throws Exception {
        ApiServer.User user = signIn("ann@example.com");
        user.preferences.add(7);
        PreferencesActivity activity = launch(PreferencesActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.preferences_list);
        // The list loads asynchronously; the server data yields six rows.
        waitFor(() -> list.getCount() == 6);

        toggle(list, 0);
        // Row 0 adds preference 3 while the 7 stored before launch stays, so the set sent holds
        // both.
        waitFor(() -> user.preferences.equals(new TreeSet<>(Arrays.asList(3, 7))));
        toggle(list, 1);
        waitFor(() -> user.preferences.equals(new TreeSet<>(Arrays.asList(3))));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Row 3 maps to preference 14, the selection that brings up the note dialog.
        toggle(list, 3);
        waitFor(() -> user.preferences.contains(14));
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.gmo_pref_info), shadowOf(note).getMessage().toString());
        ((CheckBox) shadowOf(note).getView().findViewById(R.id.dont_show_again_checkbox)).performClick();
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clearing the recorded dialogs lets the null check below prove that no new dialog
        // appeared.
        ShadowAlertDialog.reset();
        toggle(list, 3);
        waitFor(() -> !user.preferences.contains(14));
        toggle(list, 3);
        waitFor(() -> user.preferences.contains(14));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.findViewById(R.id.preferences_go_to_wish_list).performClick();
        ListView wishes = (ListView) waitView(activity, R.id.preferences_requests_list);
        waitFor(() -> wishes.getCount() == 4);
        toggle(wishes, 0);
        toggle(wishes, 2);
        activity.findViewById(R.id.preferences_requests_submit).performClick();
        waitFor(() -> activity.getString(R.string.thanks_for_help).equals(ShadowToast.getTextOfLatestToast()));
        // Wish rows 0 and 2 arrive on the server as request ids 1 and 3.
        assertEquals(new TreeSet<>(Arrays.asList(1, 3)), user.preferenceRequests);
    }

    private static void toggle(ListView list, int position) {
        // populateItems builds the rows so that getChildAt returns one.
        shadowOf(list).populateItems();
        list.getChildAt(position).findViewById(R.id.preference_checkbox).performClick();
    }

    private static View waitView(PreferencesActivity activity, int id) throws Exception {
        View[] view = new View[1];
        // The one-element array lets the lambda keep the view it found.
        waitFor(() -> (view[0] = activity.findViewById(id)) != null);
        return view[0];
    }
}
