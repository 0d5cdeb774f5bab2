/*
 * Stand-in for the bundled gallery's cancel listener: a() is called when the user cancels.
 */
package com.mbfg.gallery3d.d;

public interface v {
    void a();
}
