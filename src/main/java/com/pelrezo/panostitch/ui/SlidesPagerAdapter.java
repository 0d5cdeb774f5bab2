/*
 * Backs the pager with the slider's slides list. The page count and each page's SlideFragment are
 * read from that list each time the pager asks. The slider is held only through a WeakReference.
 */
package com.pelrezo.panostitch.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

class SlidesPagerAdapter extends FragmentStatePagerAdapter {
    private WeakReference<SliderFragment> sliderRef;

    public SlidesPagerAdapter(SliderFragment slider, FragmentManager fm) {
        super(fm);
        sliderRef = new WeakReference<SliderFragment>(slider);
    }

    @Override
    public int getCount() {
        return sliderRef.get().slides.size();
    }

    @Override
    public Fragment getItem(int i) {
        Slide slide = sliderRef.get().slides.get(i);
        return SlideFragment.newInstance(
                slide.imageResId,
                slide.title,
                slide.subtitle
        );
    }
}
