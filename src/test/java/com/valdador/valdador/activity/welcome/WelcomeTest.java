/*
 * Drives WelcomeActivity through its fragments: e-mail sign-up and sign-in, Facebook login, the
 * tour, the terms and privacy pages, and the form checks. The helpers look views up in whichever
 * fragment currently fills welcome_fragments, so every step acts on the page on screen. click and
 * touch idle the main looper afterwards. dialog waits until a showing dialog has the given title.
 * Facebook login is steered by the facebook.accessToken system property, which the tests set and
 * the @After method clears.
 */
package com.valdador.valdador.activity.welcome;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdador.server.ApiServer;
import com.valdador.valdador.AppTest;
import com.valdador.valdador.R;
import com.valdador.valdador.Valdador;
import com.valdador.valdador.activity.preferences.PreferencesActivity;
import com.valdador.valdador.activity.scanning.ScanningActivity;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.analytics.event.TourEvent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3-6: e-mail sign-up and sign-in with their field checks, Facebook login, tour, terms and privacy.
 */
public class WelcomeTest extends AppTest {

    private static final String TOKEN = "facebook.accessToken";

    private WelcomeActivity welcome;

    /**
     * Runs after every test so a token set in one test does not reach the next.
     */
    @After
    public void clearFacebookToken() {
        System.clearProperty(TOKEN);
    }

    /**
     * The fragment currently in welcome_fragments, which changes as the flow moves between pages.
     */
    private Fragment shown() {
        return welcome.getSupportFragmentManager().findFragmentById(R.id.welcome_fragments);
    }

    /**
     * The generic return lets callers assign to the view type they expect; a wrong type fails with
     * ClassCastException at the assignment.
     */
    private <V extends View> V view(int id) {
        return shown().getView().findViewById(id);
    }

    private String error(int id) {
        CharSequence error = ((EditText) view(id)).getError();
        // null means the field shows no error.
        return error == null ? null : error.toString();
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int id) {
        // For views driven by touch, an ACTION_DOWN at (0, 0) is dispatched and the looper is
        // idled.
        view(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ids and texts pair by index, so texts needs at least as many entries as ids.
     */
    private void type(int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++)
            ((EditText) view(ids[i])).setText(texts[i]);
    }

    private static AlertDialog dialog(String title) throws InterruptedException {
        // Polls because the dialog may come from a background request; the title must match as
        // well as the dialog showing.
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String press(AlertDialog dialog) {
        // The message is read before the click, since the click closes the dialog.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Sign-up fields in form order. emailAndPasswordChecks pairs them by index with its label
     * list.
     */
    private static final int[] SIGN_UP = { R.id.first_name_edittext, R.id.last_name_edittext, R.id.email_edittext,
            R.id.password_edittext, R.id.confirm_password_edittext };

    /**
     * Opens a fresh welcome screen and submits fixed names and password, so only the e-mail varies
     * between calls.
     */
    private void signUp(String email) {
        welcome = launch(WelcomeActivity.class);
        click(R.id.sign_up_button);
        type(SIGN_UP, "Ann", "Lee", email, "secret1", "secret1");
        click(R.id.create_button);
    }

    @Test
    public void signUpWithEmail() throws Exception {
        signUp("ann@example.com");
        waitFor(() -> shown() instanceof AfterSignUpFragment);
        // The server must have stored the typed first name and password.
        assertEquals("Ann secret1", server.users.get("ann@example.com").firstName + " " + server.users.get("ann@example.com").password);
        assertTrue(Valdador.getInstance().isSignedIn());
        click(R.id.welcome_after_sign_up_scanning);
        assertEquals(ScanningActivity.class.getName(), nextStarted(welcome));
        click(R.id.welcome_after_sign_up_preferences);
        assertEquals(PreferencesActivity.class.getName(), nextStarted(welcome));

        // A second sign-up with the same address is refused with the already-registered dialog.
        signUp("ann@example.com");
        assertEquals(welcome.getString(R.string.error_user_email_already_registered),
                press(dialog(welcome.getString(R.string.error_user_email_already_registered_title))));
    }

    @Test
    public void signInWithEmail() throws Exception {
        welcome = launch(WelcomeActivity.class);
        touch(R.id.already_layout);
        int[] fields = { R.id.login_input, R.id.password_input };
        type(fields, "ann@example.com", "secret1");
        // With the server stopped, login fails with the general error toast and the button stays
        // clickable for a retry.
        server.stop();
        click(R.id.login_button);
        waitFor(() -> welcome.getString(R.string.error_general).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(R.id.login_button).isClickable());
        server = ApiServer.start();
        // Makes ann a server user, then signs out so the screen stays signed out for the next
        // attempts.
        signIn("ann@example.com");
        Valdador.getInstance().signOut();

        type(fields, "nobody@example.com", "secret1");
        click(R.id.login_button);
        // An unknown address leads from its dialog to the sign-up page.
        press(dialog("Email Unknown!"));
        assertTrue(shown() instanceof SignUpFragment);

        // Back returns to the sign-in page for the next attempts.
        welcome.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        type(fields, "ann@example.com", "wrong99");
        click(R.id.login_button);
        // A wrong password shows the invalid-login dialog, and its positive button asks the server
        // to reset that address's password, confirmed by a toast.
        press(dialog(welcome.getString(R.string.welcome_sign_in_invalid_title)));
        waitFor(() -> "Check your inbox :)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("ann@example.com"), server.passwordResets);

        type(fields, "ann@example.com", "secret1");
        click(R.id.login_button);
        waitFor(() -> Valdador.getInstance().isSignedIn());
        assertEquals(ScanningActivity.class.getName(), nextStarted(welcome));
        // The Retrofit logs must contain neither the password nor the user's token.
        assertTrue(ShadowLog.getLogsForTag("Retrofit").stream().noneMatch(log -> log.msg.contains("secret1") || log.msg.contains("token-ann")));
    }

    @Test
    public void facebookLogin() throws Exception {
        welcome = launch(WelcomeActivity.class);
        // The property holds a refused token when the button is pressed and a valid one right
        // after; reaching AfterSignUpFragment shows the login ends with anna's account created.
        System.setProperty(TOKEN, "fb-token-refused");
        view(R.id.signin_fb_button).performClick();
        System.setProperty(TOKEN, "fb-token-anna");
        waitFor(() -> shown() instanceof AfterSignUpFragment);
        assertTrue(server.users.get("anna@example.com").facebook);

        // A second login with the same token finds the existing account and logs in after an
        // Already dialog.
        welcome = launch(WelcomeActivity.class);
        click(R.id.signin_fb_button);
        assertTrue(press(dialog("Already")).endsWith("so we just logged you in!"));
        assertEquals(ScanningActivity.class.getName(), nextStarted(welcome));

        // ben exists as an e-mail user; a Facebook login from the sign-in page then links Facebook
        // to that account.
        signIn("ben@example.com");
        Valdador.getInstance().signOut();
        System.setProperty(TOKEN, "fb-token-ben");
        welcome = launch(WelcomeActivity.class);
        touch(R.id.already_layout);
        click(R.id.login_fb_button);
        press(dialog("Connected"));
        assertEquals(ScanningActivity.class.getName(), nextStarted(welcome));
        assertTrue(server.users.get("ben@example.com").facebook);

        Valdador.getInstance().signOut();
        // With no token set, the login ends in the permission-denied dialog.
        System.clearProperty(TOKEN);
        click(R.id.login_fb_button);
        assertEquals("We need your name and e-mail address to be able to set up your account!", press(dialog("Permission denied")));
    }

    @Test
    public void tourTermsAndPrivacy() throws Exception {
        List<TourEvent> slides = events(TourEvent.class);
        List<ScreenViewEvent> screens = events(ScreenViewEvent.class);
        welcome = launch(WelcomeActivity.class);
        click(R.id.take_the_tour);
        ViewPager pager = view(R.id.welcome_tour_viewpager);
        // The tour has six slides; jumping to slide 2 yields exactly two TourEvents, Scan then
        // Triggers.
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals("[Scan, Triggers]", slides.stream().map(e -> e.slide).collect(Collectors.toList()).toString());

        welcome.onBackPressed();
        touch(R.id.sign_terms);
        assertEquals("Terms of Service", ((TextView) shown().getView()).getText().toString());
        welcome.onBackPressed();
        touch(R.id.sign_privacy);
        assertEquals("Privacy Policy", ((TextView) shown().getView()).getText().toString());
        // Every fragment shown counts as a screen view, including Landing again after each Back,
        // and pages opened from Landing carry (Landing) in their name.
        assertEquals("[Landing, Tour, Landing, Terms of Service (Landing), Landing, Privacy Policy (Landing)]",
                screens.stream().map(e -> e.screen).collect(Collectors.toList()).toString());
    }

    @Test
    public void emailAndPasswordChecks() throws Exception {
        welcome = launch(WelcomeActivity.class);
        click(R.id.sign_up_button);
        SignUpFragment signUp = (SignUpFragment) shown();
        // With every field empty, each field's error is its label followed by "is required."
        assertFalse(signUp.validateEmpty());
        int[] labels = { R.string.welcome_sign_up_first_name, R.string.welcome_sign_up_last_name, R.string.welcome_sign_up_email,
                R.string.welcome_sign_up_password, R.string.welcome_sign_up_password_confirmation };
        for (int i = 0; i < labels.length; i++)
            assertEquals(welcome.getString(labels[i]) + " is required.", error(SIGN_UP[i]));
        // Still invalid because of the empty e-mail and mismatched passwords, but the filled first
        // name loses its error.
        type(SIGN_UP, "Ann", "Lee", "", "secret1", "secret2");
        assertFalse(signUp.validateEmpty());
        assertNull(error(R.id.first_name_edittext));

        EditText email = view(R.id.email_edittext);
        // Empty input gives the required message, while a missing dot after @ or a missing @ gives
        // the not-valid message.
        for (String bad : new String[] { "", "ann@example", "ann.example.com" }) {
            email.setText(bad);
            assertFalse(bad, signUp.validateEmail(email));
            assertEquals(bad.isEmpty() ? "Email is required" : "Email address is not valid", email.getError().toString());
        }
        // Leading digits, a one-letter local part and an upper-case domain are accepted.
        for (String good : new String[] { "ann@example.com", "1ann@example.com", "a@example.com", "ann@example.COM" }) {
            email.setText(good);
            assertTrue(good, signUp.validateEmail(email));
        }

        // The password checks in steps: secret1 against secret2 flags the confirmation, matching
        // five-character abc12 is too short, and six-character abc123 passes.
        assertFalse(signUp.validatePassword());
        assertEquals(welcome.getString(R.string.error_user_passwords_not_match), error(R.id.confirm_password_edittext));
        type(new int[] { R.id.password_edittext, R.id.confirm_password_edittext }, "abc12", "abc12");
        assertFalse(signUp.validatePassword());
        assertEquals(welcome.getString(R.string.error_user_password_short), error(R.id.password_edittext));
        assertNull(error(R.id.confirm_password_edittext));
        type(new int[] { R.id.password_edittext, R.id.confirm_password_edittext }, "abc123", "abc123");
        assertTrue(signUp.validatePassword());
        assertNull(error(R.id.password_edittext));

        welcome = launch(WelcomeActivity.class);
        touch(R.id.already_layout);
        // A login without @ is rejected on the field itself, so no dialog appears; a valid address
        // with no password gives the Error! dialog.
        type(new int[] { R.id.login_input }, "ann");
        click(R.id.login_button);
        assertEquals("Email address is not valid", error(R.id.login_input));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        type(new int[] { R.id.login_input }, "ann@example.com");
        click(R.id.login_button);
        assertEquals("Please, fill in your email and password.", press(dialog("Error!")));
    }
}
