/*
 * Exercises the menu screen: its static pages and e-mail links, sharing, store and social links,
 * the rate dialog on product screens, the notification toggle, the UP connection, and account
 * deletion or logout. The helpers share the menu field. click finds an item by its label text
 * through items, clicks it and idles the main looper. started idles before taking the next started
 * intent. message and press act on the latest AlertDialog. The Settings scan count and rate
 * threshold decide whether a product screen asks for a rating.
 */
package com.valdador.valdador.activity.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valdador.server.ApiServer;
import com.valdador.valdador.AppTest;
import com.valdador.valdador.R;
import com.valdador.valdador.Settings;
import com.valdador.valdador.Valdador;
import com.valdador.valdador.activity.menu.adapters.MenuAdapter;
import com.valdador.valdador.activity.product.ProductActivity;
import com.valdador.valdador.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 19 to 24: the menu's pages, sharing, rating (and the rate dialog), notification settings, Jawbone UP and account.
 */
public class MenuTest extends AppTest {

    /**
     * The exact rate-dialog text that rateAsked compares with the latest dialog's message.
     */
    private static final String RATE_ASK = "Enjoying Valdador? Please take a moment to rate it.";
    private static final String MARKET_RATE = "market://details?id=com.valdador.valdador#rate";

    /**
     * Each test sets this before calling click, items, back, touchEmail or started, since they all
     * read it.
     */
    private MenuActivity menu;

    @Test
    public void pagesAndEmailLinks() {
        menu = launch(MenuActivity.class);
        String[] pages = { "About GMO", "Terms of Service", "Privacy Policy" };
        int[] items = { R.string.about_gmo, R.string.terms_title, R.string.privacy_policy };
        for (int i = 0; i < items.length; i++) {
            click(items[i]);
            // Each page is a fragment in menu_fragments whose first child is a TextView with the
            // page title. Back returns to the list, because click looks the next item up in that
            // list.
            assertEquals(pages[i], ((TextView) ((ViewGroup) menu.findViewById(R.id.menu_fragments)).getChildAt(0)).getText().toString());
            back();
        }
        click(R.string.feedback);
        // Feedback and About send mail to different addresses with different subject suffixes.
        Intent feedback = touchEmail(R.id.menu_feedback_link);
        assertEquals("support@app.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback - Android 1.0", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        back();
        click(R.string.about_info);
        Intent about = touchEmail(R.id.menu_about_email);
        assertEquals("contact@app.example", about.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback - Android Beta", about.getStringExtra(Intent.EXTRA_SUBJECT));
        // The licence link is checked through the URLSpan in the Spanned text.
        Spanned licence = (Spanned) ((TextView) menu.findViewById(R.id.menu_about_text7)).getText();
        assertEquals("http://httpd.apache.org/docs/2.0/license.html", licence.getSpans(0, licence.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void shareByEmailAndSms() {
        signIn("ann@example.com");
        menu = launch(MenuActivity.class);
        click(R.string.share_email);
        // The share text must carry the signed-in address percent-encoded, with @ as %40, in the
        // sharedBy parameter.
        Intent mail = chosen(started());
        assertEquals("Try Valdador", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).matches("I use Valdador .*: https://link\\.branch\\.example/\\?channel=Email&feature=Sharing&sharedBy=ann%40example\\.com.*"));
        click(R.string.share_sms);
        Intent sms = started();
        // SMS sharing starts the sms: Uri directly, without a chooser.
        assertEquals("sms:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").matches("Check what is in your food .*: https://link\\.branch\\.example/\\?channel=SMS&.*sharedBy=ann%40example\\.com.*"));
    }

    @Test
    public void rateLikeFollowAndRateDialog() throws Exception {
        menu = launch(MenuActivity.class);
        click(R.string.rate_title);
        assertEquals(MARKET_RATE, started().getDataString());
        click(R.string.like_valdador);
        assertEquals("fb://page/100000000000000", started().getDataString());
        click(R.string.follow_us);
        assertEquals("twitter://user?screen_name=exampleapp", started().getDataString());

        signIn("ann@example.com");
        // A scan count of 5 is the count at which the next product screen asks for a rating.
        Settings.getInstance().setScanCount(5);
        ProductActivity product = openProduct();
        assertTrue(rateAsked());
        // Accepting opens the store rating page and sets the threshold to -1, so the ask does not
        // come back.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MARKET_RATE, shadowOf(product).getNextStartedActivity().getDataString());
        assertEquals(-1, Settings.getInstance().getRateWhenScanCountIs());
    }

    @Test
    public void rateDialogOnlyAtTheScanThreshold() throws Exception {
        signIn("ann@example.com");
        Settings settings = Settings.getInstance();
        // At 4 scans there is no ask; at 5 the ask appears.
        settings.setScanCount(4);
        openProduct();
        assertFalse(rateAsked());
        settings.setScanCount(5);
        openProduct();
        assertTrue(rateAsked());
        // The neutral button moves the threshold from 5 to 15.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(15, settings.getRateWhenScanCountIs());
        // The count is still 5, below the new threshold of 15, so there is no ask.
        openProduct();
        assertFalse(rateAsked());
        settings.setScanCount(15);
        ProductActivity product = openProduct();
        assertTrue(rateAsked());
        // The negative button sets the threshold to -1 and opens nothing.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(-1, settings.getRateWhenScanCountIs());
        assertNull(shadowOf(product).getNextStartedActivity());
    }

    @Test
    public void notificationToggleRegistersTheDevice() throws Exception {
        ApiServer.User ann = signIn("ann@example.com");
        // Signing in registers the device on the server in the background, so the test waits
        // before reading its key.
        waitFor(() -> !ann.devices.isEmpty());
        String device = ann.devices.keySet().iterator().next();
        menu = launch(MenuActivity.class);
        click(R.string.notifications_settings);
        CheckBox box = menu.findViewById(R.id.menu_settings_notifications_checkbox);
        // Notifications start on. Unchecking removes the device from the server and turns the
        // setting off, and checking again registers the same device key.
        assertTrue(box.isChecked());
        box.performClick();
        waitFor(() -> ann.devices.isEmpty());
        assertFalse(Settings.getInstance().getNotifications());
        box.performClick();
        waitFor(() -> ann.devices.containsKey(device));
        assertTrue(Settings.getInstance().getNotifications());
    }

    @Test
    public void jawboneConnectAndDisconnect() throws Exception {
        ApiServer.User ann = signIn("ann@example.com");
        menu = launch(MenuActivity.class);
        click(R.string.connect_to_up);
        assertEquals("https://jawbone.com/auth/oauth2/auth?response_type=code&client_id=YOUR_JAWBONE_CLIENT_ID"
                + "&redirect_uri=https://valdador.example.com/jawbone/redirect&scope=basic_read move_read move_write", started().getDataString());

        // Reopening the menu with status ok and a code is how the OAuth redirect returns, and the
        // server must then hold that code for the user.
        menu = jawboneReturn("ok");
        waitFor(() -> "Connected to Jawbone UP.".equals(message()));
        assertEquals("up-code-1", ann.jawbone);
        press(AlertDialog.BUTTON_POSITIVE);
        click(R.string.disconnect_from_up);
        waitFor(() -> "Disconnected from Jawbone UP.".equals(message()));
        assertNull(ann.jawbone);
        press(AlertDialog.BUTTON_POSITIVE);
        // After disconnecting, the list offers the connect item again.
        assertTrue(items().contains(menu.getString(R.string.connect_to_up)));
    }

    @Test
    public void jawboneDeniedOrNoLongerLinked() throws Exception {
        ApiServer.User ann = signIn("ann@example.com");
        // A denied redirect shows a message, leaves the Settings flag off and sends nothing to the
        // server.
        menu = jawboneReturn("access_denied");
        assertEquals("Connection to Jawbone UP was denied.", message());
        assertFalse(Settings.getInstance().getJawbone());
        assertNull(ann.jawbone);
        press(AlertDialog.BUTTON_POSITIVE);
        // Opening a page and going back must not show the denial dialog again.
        click(R.string.about_info);
        back();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The flag is set only locally while the server holds no link for ann. Disconnecting
        // therefore gets a not-connected toast, clears the flag and brings back the connect item.
        Settings.getInstance().setJawbone(true);
        menu = launch(MenuActivity.class);
        click(R.string.disconnect_from_up);
        waitFor(() -> "You are not connected to Jawbone anymore!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Settings.getInstance().getJawbone());
        assertTrue(items().contains(menu.getString(R.string.connect_to_up)));
    }

    @Test
    public void deleteAccountAfterConfirmingAndLogOut() throws Exception {
        signIn("ann@example.com");
        menu = launch(MenuActivity.class);
        click(R.string.delete_my_account);
        assertEquals("Your account and all its data will be deleted. Are you sure?", message());
        press(AlertDialog.BUTTON_POSITIVE);
        // Deletion runs in the background, so the test waits until the server has dropped the user
        // and the app has signed out.
        waitFor(() -> !server.users.containsKey("ann@example.com") && !Valdador.getInstance().isSignedIn());
        assertWelcome(started());
        assertEquals("Your account has been deleted.", ShadowToast.getTextOfLatestToast());

        signIn("ben@example.com");
        menu = launch(MenuActivity.class);
        // Logout only signs out locally, and the account stays on the server.
        click(R.string.logout_from_valdador);
        assertFalse(Valdador.getInstance().isSignedIn());
        assertWelcome(started());
        assertTrue(server.users.containsKey("ben@example.com"));
    }

    private static void assertWelcome(Intent intent) {
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must match exactly: a new task with the back stack cleared, so Back cannot
        // reach signed-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    /** The menu as Jawbone's OAuth redirect opens it again. */
    private static MenuActivity jawboneReturn(String status) {
        // jawbone_status selects success or denial, and jawbone_code is the value the server is
        // expected to store.
        return launch(MenuActivity.class, new Intent(Valdador.getInstance(), MenuActivity.class)
                .putExtra("jawbone_status", status).putExtra("jawbone_code", "up-code-1"));
    }

    private static ProductActivity openProduct() throws InterruptedException {
        ProductActivity product = launch(ProductActivity.class,
                new Intent(Valdador.getInstance(), ProductActivity.class).putExtra("barcode", "4012345000016"));
        // product is set once the barcode lookup has answered, so the rate check happens only
        // after loading.
        waitFor(() -> product.product != null);
        return product;
    }

    private List<String> items() {
        List<String> names = new ArrayList<>();
        ListView list = menu.findViewById(R.id.menu_main_list);
        // Names come from the adapter's MenuAdapter.Item objects, not from rows on screen, so
        // items outside the visible area count too.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((MenuAdapter.Item) list.getAdapter().getItem(i)).name);
        return names;
    }

    private void click(int item) {
        ListView list = menu.findViewById(R.id.menu_main_list);
        // Looking items up by label means a missing item fails with its name instead of clicking
        // the wrong position.
        int position = items().indexOf(menu.getString(item));
        assertTrue("no menu item " + menu.getString(item), position >= 0);
        // getView builds a row for the position because performItemClick needs a view, and the
        // position is passed as the id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static boolean rateAsked() {
        // Requires both a showing dialog and the exact rate text, so a dismissed rate dialog from
        // an earlier product does not count.
        return ShadowAlertDialog.getLatestAlertDialog().isShowing() && RATE_ASK.equals(message());
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog has been shown; String.valueOf turns a null message into the
        // text "null".
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private void back() {
        menu.onBackPressed();
        idle();
    }

    private Intent touchEmail(int link) {
        // The link reacts to a touch event, so a single ACTION_DOWN at (0, 0) is dispatched
        // instead of a click.
        menu.findViewById(link).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent send = chosen(started());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        return send;
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private Intent started() {
        // Idles first so that intents started from posted work are visible, then fails when
        // nothing was started.
        idle();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
