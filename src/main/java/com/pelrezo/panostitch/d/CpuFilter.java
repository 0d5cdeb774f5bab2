/*
 * Filters a directory listing by entry name alone; the file's type and contents are never looked
 * at.
 */
package com.pelrezo.panostitch.d;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the cpuN entries of /sys/devices/system/cpu, one per core.
 */
class CpuFilter implements FileFilter {
    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        // matches() needs the whole name to fit, so cpu0 and cpu12 pass while cpufreq and cpuidle
        // fail.
        return CPU.matcher(file.getName()).matches();
    }
}
