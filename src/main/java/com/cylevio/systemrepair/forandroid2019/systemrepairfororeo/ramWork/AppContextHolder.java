/*
 * Keeps one static application Context, set by the RAM screen, for resource lookups and system
 * services elsewhere.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.ramWork;

import android.content.Context;

public class AppContextHolder {

    public static Context sApplicationContext;
    public AppContextHolder(){}

    public static String getString(int resId) {
        return sApplicationContext.getResources().getString(resId);
    }
}
