/*
 * Keeps a list of slides behind a ViewPager and cycles through them. addSlide appends a slide and
 * starts the cycle when the first one arrives. scrollTo shows a position and then requests the
 * next one through the overridable scrollTo, so a subclass sets the pace. SlidesPagerAdapter
 * receives this fragment and its fragment manager.
 */
package com.pelrezo.panostitch.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrezo.panostitch.demo.R;

import java.util.ArrayList;

/**
 * A pager of slides. scrollTo shows a slide and asks for the next one, wrapping to the first; the
 * subclass decides when that next scroll runs.
 */
public class SliderFragment extends Fragment {

    final ArrayList<Slide> slides = new ArrayList<Slide>();

    protected ViewPager pager;

    private SlidesPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with a fixed id; addSlide and scrollTo use pager, so they must only be
        // called after this method has run.
        pager = new ViewPager(getActivity());
        pager.setId(R.id.slides);
        adapter = new SlidesPagerAdapter(this, getFragmentManager());
        pager.setAdapter(adapter);
        return pager;
    }

    /**
     * The first slide added starts the carousel. The pager hears of the change once the fragment
     * transaction that adds the slides is over, as its own pages come from the same manager.
     */
    public void addSlide(int imageResId, String title, String subtitle) {
        slides.add(new Slide(imageResId, title, subtitle));
        pager.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        if (slides.size() == 1) {
            scrollTo(0, title, subtitle);
        }
    }

    public void scrollTo(int position, String title, String subtitle) {
        pager.setCurrentItem(position);
        // Wraps around: with 3 slides, position 2 gives next = (2 + 1) % 3 = 0.
        int next = (position + 1) % slides.size();
        Slide slide = slides.get(next);
        scrollTo(next, slide.title, slide.subtitle);
    }
}
