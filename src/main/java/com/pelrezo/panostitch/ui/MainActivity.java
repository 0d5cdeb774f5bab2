/*
 * Runs the main screen: a view pager with a title indicator, a back key that exits only on a
 * second press from the first page, and a binding to the panorama service while the screen is
 * started. onStart binds; when the binder arrives a callback is registered, and onStop unregisters
 * it and unbinds. A title bar view is added to or removed from the window's decor view on demand.
 * afterViews sets up the pager, may show the trial dialog, then applies the launching intent's
 * page, and finishing the screen may bring up the rate prompt.
 */
package com.pelrezo.panostitch.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pelrezo.panostitch.App;
import com.pelrezo.panostitch.IPanoramaService;
import com.pelrezo.panostitch.PanoramaService_;
import com.pelrezo.panostitch.PanoramaServiceStub;
import com.pelrezo.panostitch.ServiceListenerStub;
import com.pelrezo.panostitch.d.Dialogs;
import com.pelrezo.panostitch.demo.R;
import com.pelrezo.panostitch.view.TitleBarView;
import com.pelrezo.panostitch.view.TitleBarViewFactory;
import com.viewpagerindicator.TitlePageIndicator;

public class MainActivity extends ServiceActivity
{
    /**
     * Uses the runtime class, so an instance of MainActivity_ logs under that name.
     */
    private final String logTag = getClass().getSimpleName();
    private boolean backPressedOnce;

    protected ViewPager pager;

    protected TitlePageIndicator titleIndicator;

    private MainPagerAdapter pagerAdapter;

    /**
     * The same instance is passed to register and to unregister, so the service sees one callback
     * throughout.
     */
    private ServiceListenerStub serviceCallback = new MainServiceCallback(this);

    @Override
    protected void onNewIntent(Intent intent)
    {
        Bundle extras = intent.getExtras();
        if( extras != null )
        {
            // A missing page extra selects page 0.
            pager.setCurrentItem(extras.getInt("extra_page", 0));
        }
    }

    protected void afterViews()
    {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        titleIndicator.setViewPager(pager, 0);

        if( App.shouldShowTrialMessage() )
        {
            Dialogs.buildDefaultDialog(this, "Trial", getString(R.string.message_trial_version), R.drawable.android)
                    .setPositiveButton(R.string.button_try, null)
                    .setNeutralButton(R.string.button_buy, new BuyClickListener(this))
                    .create().show();
            App.onTrialMessageShown();
        }

        // Reuses the new-intent path for the launching intent; it dereferences pager, so it must
        // run after the views are bound.
        onNewIntent(getIntent());
    }

    @Override
    public void finish()
    {
        super.finish();
        // Each finish counts as one event for the rate prompt, which may then start.
        RateMeDialog.showIfDue(this);
    }

    @Override
    public void onBackPressed()
    {
        // On the first page, a second back press is required to exit
        if( pager.getCurrentItem() == 0 )
        {
            if( backPressedOnce )
            {
                finish();
            }
            else
            {
                backPressedOnce = true;
                Toast.makeText(this, R.string.toast_exit_message, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            backPressedOnce = false;
            pager.setCurrentItem(0);
        }
    }

    /**
     * Called from onStart; unbindPanoramaService undoes it on stop.
     */
    protected void bindPanoramaService()
    {
        bindToService(new Intent(this, PanoramaService_.class));
    }

    protected void unbindPanoramaService()
    {
        // Unregisters only while connected; the unbind goes ahead either way, and repeated calls
        // do nothing.
        if( service != null )
        {
            try
            {
                service.unregister(serviceCallback);
            }
            catch(RemoteException e)
            {
                Log.e(logTag,"during unbind()",e);
            }
        }
        unbindFromService();
        // Clearing the reference makes a repeated call skip unregistering and go straight to the
        // guarded unbind.
        service = null;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        unbindPanoramaService();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        bindPanoramaService();
    }

    protected void setTitleBarVisible(boolean visible)
    {
        // The bar is built at most once and laid over the whole window; the decor view is cast to
        // FrameLayout to add it.
        if( visible )
        {
            if( this.titleBar == null )
            {
                this.titleBar = TitleBarViewFactory.build(this);
                ((FrameLayout)getWindow().getDecorView()).addView(titleBar, fillLayoutParams);
            }
        }
        else
        {
            if( this.titleBar != null )
            {
                ((FrameLayout)getWindow().getDecorView()).removeView(this.titleBar);
                this.titleBar = null;
            }
        }
    }

    protected void hideTitleBar()
    {
        setTitleBarVisible(false);
    }

    protected void setSubTitle(String text)
    {
        if( this.titleBar == null )
        {
            // Title and subtitle setters create the bar on first use.
            setTitleBarVisible(true);
        }
        titleBar.setSubTitle(text);
    }

    protected void setTitleText(String text)
    {
        if( this.titleBar == null )
        {
            setTitleBarVisible(true);
        }
        titleBar.setTitle(text);
        // Setting a title clears any earlier subtitle.
        titleBar.setSubTitle("");
    }

    private IPanoramaService service;

    protected static final FrameLayout.LayoutParams fillLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private TitleBarView titleBar;

    @Override
    void onServiceConnected(IBinder binder)
    {
        // If register throws, the error is logged and the interface reference is still kept, so
        // onStop will still try to unregister.
        this.service = PanoramaServiceStub.asInterface(binder);
        try
        {
            this.service.register(this.serviceCallback);
        }
        catch(RemoteException e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
    }

    @Override
    void onServiceDisconnected(ComponentName name)
    {
        // Drops the bar and the reference, so a later unbind skips unregistering.
        hideTitleBar();
        service=null;
    }
}
