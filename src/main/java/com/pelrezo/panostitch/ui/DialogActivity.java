/*
 * Shows a dialog-styled screen built from a title, message, two icons and up to three button
 * labels, where each button can start an intent before the screen closes. The fields are filled
 * first and the views are looked up later, and bindContent then copies the fields into those
 * views, so it needs every view field set. showDialog packs the title, text, positive label and
 * icon into extras and starts the screen in a new task.
 */
package com.pelrezo.panostitch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrezo.panostitch.demo.R;

public class DialogActivity extends Activity
{
    protected String message;

    protected String title;

    protected int iconRes;

    protected int titleIconRes;

    protected String positiveText;

    protected String negativeText;

    protected String neutralText;

    protected Intent positiveIntent;

    protected Intent negativeIntent;

    protected Intent neutralIntent;

    protected TextView messageView;

    protected TextView titleView;

    protected ImageView icon;

    protected ImageView titleIcon;

    protected Button positiveButton;

    protected Button negativeButton;

    protected Button neutralButton;

    
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The platform requires requestWindowFeature before any content view is set; the subclass
        // calls setContentView only after this super call returns, so the order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setTitle(int resId)
    {
        // Writes the layout's own title view instead of the window title, which the no-title
        // feature removes; titleView is null until the views are bound, so an earlier call throws
        // NullPointerException.
        titleView.setText(resId);
    }

    protected void bindContent()
    {
        messageView.setText(message);
        // A null title leaves whatever text the layout's title view already has.
        if( title!=null )
        {
            titleView.setText(title);
        }
        // Zero means no title icon was supplied, so the launcher icon is used instead.
        if( titleIconRes != 0 )
        {
            titleIcon.setImageResource(titleIconRes);
        }
        else
        {
            titleIcon.setImageResource(R.drawable.ic_launcher);
        }
        // GONE rather than INVISIBLE, so a dialog without an icon reserves no space for it.
        if( iconRes != 0 )
        {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconRes);
        }
        else
        {
            icon.setVisibility(View.GONE);
        }

        // Unlike the other two buttons, the positive button is shown whether or not a label was
        // supplied.
        positiveButton.setText(positiveText);
        positiveButton.setVisibility(View.VISIBLE);

        // Optional buttons are only shown when a label was supplied
        if( negativeText != null )
        {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
        }
        else
        {
            negativeButton.setVisibility(View.GONE);
        }

        if( neutralText != null )
        {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
        }
        else
        {
            neutralButton.setVisibility(View.GONE);
        }
    }


    /**
     * The intent is optional, but the dialog closes in every case; launchNegative and
     * launchNeutral follow the same pattern.
     */
    protected void launchPositive()
    {
        if( positiveIntent != null )
        {
            startActivity(positiveIntent);
        }
        finish();
    }

    protected void launchNegative()
    {
        if( negativeIntent != null )
        {
            startActivity(negativeIntent);
        }
        finish();
    }

    protected void launchNeutral()
    {
        if( neutralIntent != null )
        {
            startActivity(neutralIntent);
        }
        finish();
    }


    public static void showDialog(Context context, String title, String text, String positive)
    {
        // An icon of 0 makes bindContent hide the main icon.
        showDialog(context, title, text, positive, 0);
    }


    public static void showDialog(Context context, String title, String text, String positive, int icon)
    {
        Intent intent = DialogActivity_.newBuilder(context).get();
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // These keys, and the two standard Intent keys above, are the ones readExtras in the
        // subclass looks for.
        intent.putExtra("extra_positive_text", positive);
        intent.putExtra("extra_icon", icon);
        // Needed because context may be a non-activity context, which cannot start an activity
        // without a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }
}
