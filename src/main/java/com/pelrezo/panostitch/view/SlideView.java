/*
 * A vertical, centered layout with an image above a larger title and a subtitle; the constructor
 * is package-private, so SlideViewBuilder creates it.
 */
package com.pelrezo.panostitch.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One slide of the welcome carousel: a picture with a title and a subtitle under it.
 */
public class SlideView extends LinearLayout {
    private final ImageView imageView;
    private final TextView title;
    private final TextView subTitle;

    SlideView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        title = new TextView(context);
        // setTextSize takes scaled pixels here, so 20 follows the user's font size setting.
        title.setTextSize(20);
        subTitle = new TextView(context);
        // Height 0 with weight 1 lets the image take whatever height the two text lines leave.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(title);
        addView(subTitle);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }
}
