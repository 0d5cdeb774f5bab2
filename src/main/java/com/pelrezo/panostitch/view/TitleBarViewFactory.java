/*
 * Public way to build a TitleBarView for an activity, since its constructor is package-private.
 */
package com.pelrezo.panostitch.view;

import android.app.Activity;

public class TitleBarViewFactory {
    public static TitleBarView build(Activity activity) {
        return new TitleBarView(activity);
    }
}
