/*
 * Provides the views and data WelcomeFragment expects. onCreate loads the slide titles and
 * subtitles. onCreateView inflates the welcome layout, looks up the slider fragment and wires the
 * settings and stitch buttons. Both run before onActivityCreated, so the parent adds slides with
 * all three already set.
 */
package com.pelrezo.panostitch.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrezo.panostitch.demo.R;

public final class WelcomeScreenFragment extends WelcomeFragment {

    private View contentView;
    
    private void loadSlideText() {
        Resources res = getActivity().getResources();
        titles = res.getStringArray(R.array.slides_title);
        subtitles = res.getStringArray(R.array.slides_subtitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        loadSlideText();
        super.onCreate(savedInstanceState);
    }
    
    private void bindButtons() {
        // Looked up by id in the activity's support FragmentManager. It is null if the activity is
        // not a FragmentActivity or holds no such fragment.
        slider = (SliderFragment) findFragment(R.id.slider);

        // Each button gets its listener only if the layout contains it.
        View settingsButton = findView(R.id.button_settings);
        if (settingsButton != null) {
            settingsButton.setOnClickListener(new WelcomeSettingsClickListener(this));
        }
        View stitchButton = findView(R.id.button_stitch);
        if (stitchButton != null) {
            stitchButton.setOnClickListener(new WelcomeStitchClickListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.welcome, container, false);
        }
        bindButtons();
        return contentView;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    private Fragment findFragment(int id) {
        return (!(getActivity() instanceof FragmentActivity)? null :
                getActivity().getSupportFragmentManager().findFragmentById(id));
    }

}
