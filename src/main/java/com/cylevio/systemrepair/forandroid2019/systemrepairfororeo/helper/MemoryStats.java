/*
 * Asks ActivityManager for fresh figures on every call, with nothing cached, so each result
 * reflects the moment it was asked.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.helper;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's RAM figures in bytes, as ActivityManager reports them when asked.
 */
public class MemoryStats {

    private final ActivityManager activityManager;

    public MemoryStats(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        return mi;
    }

    public long totalRamMemorySize() {
        return memoryInfo().totalMem;
    }

    /**
     * Used RAM is total minus available: with 4000000 total and 1500000 available it returns
     * 2500000.
     */
    public long usedRamValue() {
        ActivityManager.MemoryInfo mi = memoryInfo();
        return mi.totalMem - mi.availMem;
    }
}
