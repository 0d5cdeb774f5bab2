/*
 * Stand-in for the obfuscated image loader the app was built with: it hands on to Universal Image
 * Loader's ImageLoader, which is what it stands for.
 */
package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

public class g {
    private static final g instance = new g();

    /** The image loader. */
    public static g a() {
        return instance;
    }

    /** Clears the loader's memory cache. */
    public void c() {
        ImageLoader.getInstance().clearMemoryCache();
    }
}
