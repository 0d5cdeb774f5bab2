/*
 * A full-size frame holding one top bar with a title line and a subtitle line, filled through
 * setTitle and setSubTitle; built through TitleBarViewFactory because the constructor is
 * package-private.
 */
package com.pelrezo.panostitch.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Laid over the whole window: a bar at the top with the service's status and detail; the rest
 * stays see-through and lets touches pass.
 */
public class TitleBarView extends FrameLayout {
    private final TextView title;
    private final TextView subTitle;

    TitleBarView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(0xE0263238);
        // setPadding takes raw pixels, so this padding does not scale with screen density.
        bar.setPadding(12, 6, 12, 6);
        title = new TextView(context);
        title.setTextColor(0xFFFFFFFF);
        subTitle = new TextView(context);
        subTitle.setTextColor(0xFFB0BEC5);
        bar.addView(title);
        bar.addView(subTitle);
        // The bar spans the width and wraps its height, and Gravity.TOP pins it to the frame's top
        // edge.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }
}
