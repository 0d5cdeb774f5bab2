/*
 * Connects MainActivity to the pager layout and moves title bar changes onto the handler's thread.
 * onCreate removes the window title, then setting the content view looks up the indicator and
 * pager and runs afterViews. setSubTitle, setTitleText and hideTitleBar post their base versions
 * to a handler instead of running at once, so they may be called from threads other than the one
 * that owns the views.
 */
package com.pelrezo.panostitch.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.pelrezo.panostitch.demo.R;
import com.viewpagerindicator.TitlePageIndicator;

public final class MainActivity_ extends MainActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must come before setContentView, which the platform requires for window features.
        prepareWindow(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Binding through this call also runs afterViews, so the pager is built here.
        setContentView(R.layout.pager);
    }

    private void prepareWindow(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void bindViews()
    {
        titleIndicator = (TitlePageIndicator) findViewById(R.id.titles);
        pager = (ViewPager) findViewById(R.id.pager);
        // afterViews uses both pager and indicator, so it runs only after both lookups.
        afterViews();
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
        return super.onKeyDown(keyCode, event);
    }

    public static MainActivityBuilder newBuilder(Context context)
    {
        return new MainActivityBuilder(context);
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates the activity,
     * which is the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public void setSubTitle(final String text)
    {
        // The change happens later, in post order; for example a title set and then hidden ends up
        // hidden.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                MainActivity_.super.setSubTitle(text);
            }
        });
    }

    @Override
    public void setTitleText(final String text)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                MainActivity_.super.setTitleText(text);
            }
        });
    }

    @Override
    public void hideTitleBar()
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                MainActivity_.super.hideTitleBar();
            }
        });
    }
}
