/*
 * Immutable holder that pairs a slide's image resource id with its title and subtitle, all final.
 */
package com.pelrezo.panostitch.ui;

/**
 * One slide of the welcome carousel.
 */
class Slide {
    final int imageResId;
    final String title;
    final String subtitle;

    Slide(int imageResId, String title, String subtitle) {
        this.imageResId = imageResId;
        this.title = title;
        this.subtitle = subtitle;
    }
}
