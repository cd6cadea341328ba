/*
 * Builds the About screen from three views: a list of capability strings read from a resource
 * array, an email text that opens a mail app chooser when touched, and a license text rendered
 * from inline HTML with tappable links. A screen view is logged on each start.
 */
package com.valdador.valdador.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.menu.common.MenuFragment;
import com.valdador.valdador.analytics.event.FeedbackEvent;
import com.valdador.valdador.analytics.event.ScreenViewEvent;

public class AboutFragment extends MenuFragment {

    private static final String TAG = AboutFragment.class.getSimpleName();

    @InjectView(R.id.menu_about_list)
    ListView whatYouCanDo;
    @InjectView(R.id.menu_about_text7)
    TextView license;
    @InjectView(R.id.menu_about_email)
    TextView email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setup(inflater.inflate(R.layout.menu_about, container, false));
        setup(view);

        // A transparent selector means rows show no press highlight.
        whatYouCanDo.setSelector(android.R.color.transparent);
        whatYouCanDo.setAdapter(new ArrayAdapter<String>(getValdadorActivity(), R.layout.menu_about_item, getResources().getStringArray(R.array.with_valdador_array)));

        // Each call logs a FeedbackEvent carrying the same address it sets as recipient, then
        // opens a chooser over apps that handle the message/rfc822 type.
        email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                String address = "contact@app.example";
                postEvent(new FeedbackEvent("Email Click", "About", address));

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                // EXTRA_EMAIL takes an array of recipients, and here it holds one.
                emailIntent.putExtra(	Intent.EXTRA_EMAIL, new String[]{ address});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Android Beta");

                startActivity( Intent.createChooser(emailIntent, "Select email application.") );
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });

        String lic = "<div>Thanks to the following open-source libraries: <br /><br />"+

                "- Support Library + AppCompat, GSON, ZXing, Guava and Analytics by Google<br />"+
                "- Otto, Retrofit, Picasso, OkHttp & Butterknife by Square<br />"+
                "- Facebook SDK (Android) by Facebook<br />"+
                "- Mixpanel SDK (Android) by Mixpanel<br />"+
                "<br />These are all licensed under the <a href=\"http://httpd.apache.org/docs/2.0/license.html\">Apache 2.0</a>."+
                "</div>";
        // Html.fromHtml turns the markup into styled text, with the anchor becoming a link span.
        license.setText(Html.fromHtml(lic));
        // Linkify then marks any text matching the web URL pattern as a link, with the given
        // scheme used for matches written without one.
        Linkify.addLinks(license, Patterns.WEB_URL, "http://");
        // Without LinkMovementMethod the links would show but not respond to taps.
        license.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        postEvent(new ScreenViewEvent("About"));
    }

}
