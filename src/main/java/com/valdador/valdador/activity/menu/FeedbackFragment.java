/*
 * Shows the Feedback screen, where touching the mail link logs a FeedbackEvent and opens a mail
 * app chooser with a preset recipient and subject. A screen view is logged on each start.
 */
package com.valdador.valdador.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.menu.common.MenuFragment;
import com.valdador.valdador.analytics.event.FeedbackEvent;
import com.valdador.valdador.analytics.event.ScreenViewEvent;

public class FeedbackFragment extends MenuFragment {

    private static final String TAG = FeedbackFragment.class.getSimpleName();

    @InjectView(R.id.menu_feedback_link)
    TextView mailLink;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setup(inflater.inflate(R.layout.menu_feedback, container, false));
        setup(view);

        // The listener reads getValdador() when it fires, not when it is set up.
        mailLink.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                String address = "support@app.example";
                // The logged event carries the same address that the intent uses as its recipient.
                postEvent(new FeedbackEvent("Email Click", "About", address));

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email messages.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(	Intent.EXTRA_EMAIL, new String[]{ address});
                // The subject carries the version from getValdador(), so each message shows which
                // build sent it.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Android "+getValdador().getVersion());

                startActivity( Intent.createChooser(emailIntent, "Select email application.") );
                // Returning false leaves the touch unconsumed, so the view's default handling
                // still runs.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        postEvent(new ScreenViewEvent("Feedback"));
    }

}
