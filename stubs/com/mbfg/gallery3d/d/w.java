/*
 * Stand-in for the bundled gallery's background job type: b runs the job under its context.
 */
package com.mbfg.gallery3d.d;

public interface w {
    Object b(x context);
}
