/*
 * Rate-this-app prompt driven by counters kept in a private preferences file. showIfDue counts one
 * event per call and starts the prompt once the count reaches the stored next threshold, unless
 * prompts were stopped or the prompt has already been shown the maximum number of times. populate
 * fills the views and raises the shown count, and the buttons then open the store listing, stop
 * prompts, or push the threshold further out. populate must run before any button handler, because
 * it sets prefs and prefsEditor.
 */
package com.pelrezo.panostitch.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrezo.panostitch.demo.R;

public class RateMeDialog extends Activity
{
    protected ImageView icon;
    protected ImageView titleIcon;
    protected TextView messageView;
    protected TextView titleView;
    protected Button positiveButton;
    protected Button negativeButton;
    protected Button neutralButton;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Threshold used until a button stores another: the prompt first comes on the fifth event.
     */
    protected static int defaultNext = 5;

    /**
     * Events added to the current count when the user picks later.
     */
    protected static int neutralSkip = 5;

    /**
     * The never button appears only once the stored shown count reaches this value.
     */
    protected static int negativeThreshold = 1;

    /**
     * Once shown reaches this count, showIfDue stops counting and never starts the prompt again.
     */
    protected static int maxShown = 4;


    public static void showIfDue(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("RateMeDialog", MODE_PRIVATE);

        // A negative "next" means the user asked never to be prompted again
        int next = prefs.getInt("next", defaultNext);
        if (next < 0)
        {
            return;
        }

        int shown = prefs.getInt("shown", 0);
        if( shown >= maxShown )
        {
            return;
        }

        SharedPreferences.Editor prefsEditor = prefs.edit();

        // Example with defaults: calls one to four store events 1 to 4 and return, and the fifth
        // stores 5 and, since 5 >= 5, starts the prompt; later calls keep prompting until next
        // changes or shown reaches the cap.
        int events = prefs.getInt("events", 0) + 1;
        prefsEditor.putInt("events", events);
        prefsEditor.commit();

        if (events >= next)
        {
            context.startActivity(new Intent(context, RateMeDialog_.class));
        }
    }

    public void setMessage(int resid)
    {
        messageView.setText(resid);
    }

    @Override
    public void setTitle(int resid)
    {
        titleView.setText(resid);
    }

    public void setTitleIcon(int icon)
    {
        titleIcon.setImageResource(icon);
    }

    public void setIcon(int icon)
    {
        this.icon.setImageResource(icon);
        // The icon is made visible here, whatever visibility the layout gave it.
        this.icon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void populate()
    {
        setMessage(R.string.rateme_message);
        setTitle(R.string.app_name);
        setTitleIcon(R.drawable.ic_launcher);
        setIcon(R.drawable.cat);

        negativeButton.setText(R.string.rateme_negative);
        positiveButton.setText(R.string.rateme_positive);
        neutralButton.setText(R.string.rateme_neutral);

        prefs = getSharedPreferences("RateMeDialog", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        int shown = prefs.getInt("shown", 0);

        positiveButton.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.VISIBLE);

        // The "never" option is only offered after the dialog has been shown before
        if( shown <  negativeThreshold )
        {
            negativeButton.setVisibility(View.GONE);
        }

        // Example: the first showing reads 0, hides never and stores 1; the second reads 1, so
        // never stays visible.
        prefsEditor.putInt("shown", shown + 1);
        prefsEditor.commit();
    }

    protected void rateApp()
    {
        // A value of -1 stops all later prompts. It is committed after the store is opened, or
        // without it where no app opens store pages.
        prefsEditor.putInt("next", -1);

        // The store page address is built from this app's own package name.
        Uri uri = Uri.parse(String.format("market://details?id=%s", getPackageName()));
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch(ActivityNotFoundException e)
        {
            // No store app: the prompt still closes and stays stopped.
        }

        prefsEditor.commit();
        finish();
    }

    public void onNegativeClick(View v)
    {
        prefsEditor.putInt("next", -1);
        prefsEditor.commit();
        finish();
    }

    public void onNeutralClick(View v)
    {
        // Example: if events is 5, next becomes 10, so the prompt returns on the tenth event.
        prefsEditor.putInt("next", prefs.getInt("events", 0) + neutralSkip);
        prefsEditor.commit();
        finish();

    }

}
