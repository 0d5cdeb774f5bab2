/*
 * Carries a position, title and subtitle and, when run, passes them to the fragment's doScrollTo.
 * A RuntimeException thrown there is logged under the CarouselFragment_ tag instead of reaching
 * whoever runs it.
 */
package com.pelrezo.panostitch.ui;

import android.util.Log;

class CarouselRunnable implements Runnable {

    final CarouselFragment_ fragment;
    final int position;
    final String title;
    final String subtitle;
    
    CarouselRunnable(CarouselFragment_ fragment, int position, String title, String subtitle) {
        this.fragment = fragment;
        this.position = position;
        this.title = title;
        this.subtitle = subtitle;
    }
    
    @Override
    public void run() {
        try {
            fragment.doScrollTo(position, title, subtitle);
        } catch (RuntimeException e) {
            Log.e("CarouselFragment_", "A runtime exception was thrown while executing code in a runnable", e);
        }
    }
    
}
