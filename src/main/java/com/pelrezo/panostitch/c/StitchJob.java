/*
 * Contract for a stitching job that stitches one file pair, or a list of files into a destination,
 * with a settable mode, count, enabled flag and status listener.
 */
package com.pelrezo.panostitch.c;

import java.io.File;
import java.util.List;

public interface StitchJob {
       void setMode(int mode);
       int getMode();
       void setListener(StitchListener listener);
       void stitchPair(File base, File other);
       void stitchAll(List<File> files, File dest);
       void setEnabled(boolean enabled);
       int getCount();
       void setCount(int count);
}
