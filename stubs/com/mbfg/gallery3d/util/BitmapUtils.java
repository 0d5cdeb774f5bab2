/*
 * Stand-in for the bundled gallery's BitmapUtils (the gallery ships obfuscated, so no registry
 * serves it): the sample size that fits a picture into a bound.
 */
package com.mbfg.gallery3d.util;

public class BitmapUtils {
    /** The smallest power of two that brings width by height within maxWidth by maxHeight. */
    public static int computeSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        while (width / sampleSize > maxWidth || height / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
