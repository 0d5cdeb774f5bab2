package com.pelrezo.panostitch.d;

import java.io.File;

public class CpuCounter {
  /**
   * Zero means not counted yet. If the count comes back zero, it is counted again on the next
   * call.
   */
  private static int cachedCoreCount = 0;

  // Counts the cpu entries in sysfs, falling back to the runtime's processor count
  public static int getCoreCount() {
    if (cachedCoreCount != 0) {
      return cachedCoreCount;
    }
    try {
      // A null listing throws on length and falls back to availableProcessors.
      cachedCoreCount = new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length;
    } catch (Exception ex) {
      cachedCoreCount = Runtime.getRuntime().availableProcessors();
    }
    return cachedCoreCount;
  }
}
