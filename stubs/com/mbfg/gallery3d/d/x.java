/*
 * Stand-in for the bundled gallery's job context: the context a background job runs under; a()
 * tells whether the job was cancelled.
 */
package com.mbfg.gallery3d.d;

public class x {
    volatile boolean cancelled;

    public boolean a() {
        return cancelled;
    }
}
