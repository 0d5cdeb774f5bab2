/*
 * Stand-in for the bundled gallery's handler of an activity: it handles its messages on the main
 * thread.
 */
package com.mbfg.gallery3d.ui;

import android.os.Handler;
import android.os.Looper;

public class em extends Handler {
    public em(bv activity) {
        super(Looper.getMainLooper());
    }
}
