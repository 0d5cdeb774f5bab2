/*
 * Delays every scroll request by PAUSE_MILLIS on a Handler; doScrollTo runs the base scroll, whose
 * request for the next slide comes back through this override and is delayed in turn.
 */
package com.pelrezo.panostitch.ui;

import android.os.Handler;

/**
 * Runs each scroll of the slider on the main thread after a pause, so the slides advance by
 * themselves.
 */
public final class CarouselFragment_ extends SliderFragment {

    static final long PAUSE_MILLIS = 4000;

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    private final Handler handler = new Handler();

    @Override
    public void scrollTo(int position, String title, String subtitle) {
        handler.postDelayed(new CarouselRunnable(this, position, title, subtitle), PAUSE_MILLIS);
    }

    void doScrollTo(int position, String title, String subtitle) {
        super.scrollTo(position, title, subtitle);
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending scroll, so none runs after the pager's view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
