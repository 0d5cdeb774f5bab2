/*
 * Supplies two fixed fragment pages, built once along with the adapter, and takes each tab title
 * from the page itself.
 */
package com.pelrezo.panostitch.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelrezo.panostitch.c.Describable;

/**
 * The main screen's two pages: the welcome page and the panorama list, titled by their
 * descriptions.
 */
class MainPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages = {new WelcomeScreenFragment(), new PanoramaListFragmentCompat()};

    MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance for a position each time; any position other than 0 or 1
        // throws ArrayIndexOutOfBoundsException.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each page must implement Describable or this cast throws ClassCastException.
        return ((Describable) pages[position]).getDescription();
    }
}
