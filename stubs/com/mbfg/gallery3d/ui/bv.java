/*
 * Stand-in for the bundled gallery's activity base class, the activity that an em handler
 * belongs to.
 */
package com.mbfg.gallery3d.ui;

import android.app.Activity;

public class bv extends Activity {
}
