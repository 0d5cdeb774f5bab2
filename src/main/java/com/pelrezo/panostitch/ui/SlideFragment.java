/*
 * Shows one slide. newInstance packs the image resource id and the optional title and subtitle
 * into the fragment arguments. onCreateView reads them back into a SlideView built by
 * SlideViewBuilder. Because the values live in arguments, they survive the system recreating the
 * fragment.
 */
package com.pelrezo.panostitch.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrezo.panostitch.view.SlideView;
import com.pelrezo.panostitch.view.SlideViewBuilder;

public class SlideFragment extends Fragment {
    public static SlideFragment newInstance(int image, String title, String subtitle) {
        SlideFragment slideFragment = new SlideFragment();

        Bundle args = new Bundle();
        args.putInt("image", image);
        // Null text is left out of the bundle, so getString later returns null and the matching
        // setter is skipped.
        if (title != null) {
            args.putString("title", title);
        }
        if (subtitle != null) {
            args.putString("subtitle", subtitle);
        }
        slideFragment.setArguments(args);

        return slideFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SlideView slideView = SlideViewBuilder.build(getActivity());
        int image = getArguments().getInt("image");
        String title = getArguments().getString("title");
        String subtitle = getArguments().getString("subtitle");
        
        ImageView imageView = slideView.getImageView();
        imageView.setImageResource(image);
        if (title != null) {
            slideView.setTitle(title);
        }
        if (subtitle != null) {
            slideView.setSubTitle(subtitle);
        }
        return slideView;
    }
}
