/*
 * Connects RateMeDialog to the shared dialog layout: onCreate sets the content view after
 * super.onCreate, and every setContentView overload then looks up the views, attaches the three
 * button listeners and calls populate. Because populate raises the stored shown count, each
 * setContentView call counts as another showing.
 */
package com.pelrezo.panostitch.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.pelrezo.panostitch.demo.R;

public final class RateMeDialog_ extends RateMeDialog
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Same layout and view ids as DialogActivity_, filled with rate-prompt text instead.
        setContentView(R.layout.dialog_activity);
    }

    private void initState(Bundle savedInstanceState)
    {
    }

    private void bindViews()
    {
        // Each field assumes the id holds its view type in dialog_activity.
        positiveButton = findViewById(R.id.btnPositive);
        titleView = findViewById(R.id.title);
        negativeButton = findViewById(R.id.btnNegative);
        messageView = findViewById(R.id.message);
        icon = findViewById(R.id.icon);
        titleIcon = findViewById(R.id.title_icon);
        neutralButton = findViewById(R.id.btnNeutral);
        // The buttons are looked up again as plain views; a missing id only skips its listener,
        // while populate still uses the typed button fields.
        View btnPositive = findViewById(R.id.btnPositive);
        if(btnPositive!= null)
        {
            btnPositive.setOnClickListener(new RateMeDialogPositiveListener(this));
        }
        View btnNeutral = findViewById(R.id.btnNeutral);
        if(btnNeutral!= null)
        {
            btnNeutral.setOnClickListener(new RateMeDialogNeutralListener(this));
        }
        View btnNegative = findViewById(R.id.btnNegative);
        if(btnNegative!= null)
        {
            btnNegative.setOnClickListener(new RateMeDialogNegativeListener(this));
        }
        // Runs last because it writes to every view field and reads the preferences.
        populate();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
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
        // The key still reaches the superclass after onBackPressed, so default handling runs too.
        return super.onKeyDown(keyCode, event);
    }
}
