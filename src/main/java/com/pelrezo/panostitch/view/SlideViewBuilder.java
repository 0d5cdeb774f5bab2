/*
 * Public way to create a SlideView from outside its package, since its constructor is
 * package-private.
 */
package com.pelrezo.panostitch.view;

import android.content.Context;

public class SlideViewBuilder {
    public static SlideView build(Context context) {
        return new SlideView(context);
    }
}
