package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.ramWork;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;

public class ProcessUtils {

    /**
     * Null or empty names are ignored. AppContextHolder.sApplicationContext must already be set by
     * Ram.initialize.
     */
    public static void killAppProcesses(String packageName) {
        if (packageName == null || packageName.isEmpty())
            return;

        ActivityManager am = (ActivityManager) AppContextHolder.sApplicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }

    /**
     * Deletes depth first and stops at the first failure, so a partly deleted tree may remain. A
     * directory that cannot be listed is deleted only if it is empty.
     */
    public static boolean deleteFile(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children != null ? children : new String[0]) {
                boolean success = deleteFile(new File(dir, child));
                if (!success)
                    return false;
            }
        }
        return dir.delete();
    }

}
