/*
 * Two static helpers: a debug log line under one fixed tag, and a short toast showing the given
 * text.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.util;

import android.content.Context;
import android.util.Log;

public class CommonUtils {

    private static final String TAG = "SystemRepair";

    public static void logCatMsg(String msg) {
        Log.d(TAG, msg);
    }

    public static void Toast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
