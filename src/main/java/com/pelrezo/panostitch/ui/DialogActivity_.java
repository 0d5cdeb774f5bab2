/*
 * Connects DialogActivity to its layout and launch extras. onCreate reads the extras into the base
 * fields before super.onCreate. Setting the content view then triggers bindViews, which looks up
 * each view, attaches the three button listeners and calls bindContent. Every setContentView
 * overload rebinds in the same way, and setIntent reads the extras again. An extra is read only
 * when its key is present; a value of the wrong type is logged and skipped, and the field keeps
 * its earlier value.
 */
package com.pelrezo.panostitch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.pelrezo.panostitch.demo.R;

public final class DialogActivity_ extends DialogActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The extras must be in the fields before setContentView runs, because bindViews ends with
        // bindContent, which reads them.
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This goes through the overridden setContentView and so runs bindViews; it comes after
        // super.onCreate, so the window feature was requested before any content existed.
        setContentView(R.layout.dialog_activity);
    }

    private void preCreate(Bundle savedInstanceState)
    {
        readExtras();
    }

    private void bindViews()
    {
        // Each field assumes the id holds its view type in the layout.
        messageView = findViewById(R.id.message);
        positiveButton = findViewById(R.id.btnPositive);
        titleView = findViewById(R.id.title);
        neutralButton = findViewById(R.id.btnNeutral);
        negativeButton = findViewById(R.id.btnNegative);
        icon = findViewById(R.id.icon);
        titleIcon = findViewById(R.id.title_icon);
        // The three buttons are looked up again as plain views, and a missing id only skips its
        // listener; bindContent still needs all three typed button fields to be non-null.
        View btnNeutral = findViewById(R.id.btnNeutral);
        if(btnNeutral!= null)
        {
            btnNeutral.setOnClickListener(new NeutralClickListener(this));
        }
        View btnNegative = findViewById(R.id.btnNegative);
        if(btnNegative!= null)
        {
            btnNegative.setOnClickListener(new NegativeClickListener(this));
        }
        View btnPositive = findViewById(R.id.btnPositive);
        if(btnPositive!= null)
        {
            btnPositive.setOnClickListener(new PositiveClickListener(this));
        }
        // Runs last, once every view field above has been assigned.
        bindContent();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Rebinding after every content change keeps the view fields and listeners pointing at the
        // current layout.
        bindViews();
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        bindViews();
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back key handling for platforms older than API level 5
        if(SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        // The key is still passed to the superclass after onBackPressed, so default key handling
        // also runs on those platforms.
        return super.onKeyDown(keyCode, event);
    }

    public static DialogActivityBuilder newBuilder(Context context)
    {
        // showDialog uses this builder to get the base intent it then fills with extras.
        return new DialogActivityBuilder(context);
    }

    private void readExtras()
    {
        Bundle extras = this.getIntent().getExtras();
        // getExtras returns null for an intent without extras, and then every field keeps its
        // value.
        if(extras != null)
        {
            if(extras.containsKey("extra_icon"))
            {
                try
                {
                    // Example: showDialog stores the icon with putExtra(String, int), so it comes
                    // back boxed as an Integer and is unboxed here.
                    iconRes = ((Integer) extras.get("extra_icon")).intValue();
                } catch (ClassCastException e)
                {
                    Log.e("DialogActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if(extras.containsKey("extra_negative_intent"))
            {
                try
                {
                    negativeIntent = (Intent) extras.get("extra_negative_intent");
                } catch (ClassCastException e)
                {
                    Log.e("DialogActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if(extras.containsKey("extra_title_icon"))
            {
                try
                {
                    titleIconRes = ((Integer) extras.get("extra_title_icon")).intValue();
                } catch (ClassCastException e)
                {
                    Log.e("DialogActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if(extras.containsKey("extra_neutral_intent"))
            {
                try
                {
                    neutralIntent = (Intent) extras.get("extra_neutral_intent");
                } catch (ClassCastException e)
                {
                    Log.e("DialogActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if(extras.containsKey("extra_negative_text"))
            {
                try
                {
                    negativeText = (String) extras.get("extra_negative_text");
                } catch (ClassCastException e)
                {
                    Log.e("DialogActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            // Title and message use the standard Intent title and text keys, matching what
            // showDialog writes.
            if(extras.containsKey(Intent.EXTRA_TITLE))
            {
                try
                {
                    title = (String) extras.get(Intent.EXTRA_TITLE);
                } catch (ClassCastException e)
                {
                    Log.e("DialogActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if(extras.containsKey("extra_neutral_text"))
            {
                try
                {
                    neutralText = (String) extras.get("extra_neutral_text");
                } catch (ClassCastException e)
                {
                    Log.e("DialogActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if(extras.containsKey("extra_positive_text"))
            {
                try
                {
                    positiveText = (String) extras.get("extra_positive_text");
                } catch (ClassCastException e)
                {
                    Log.e("DialogActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if(extras.containsKey(Intent.EXTRA_TEXT))
            {
                try
                {
                    message = (String) extras.get(Intent.EXTRA_TEXT);
                } catch (ClassCastException e)
                {
                    Log.e("DialogActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if(extras.containsKey("extra_positive_intent"))
            {
                try
                {
                    positiveIntent = (Intent) extras.get("extra_positive_intent");
                } catch (ClassCastException e)
                {
                    Log.e("DialogActivity_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Only the fields are refreshed here; the views show the new values after bindContent runs
        // again.
        readExtras();
    }
}
