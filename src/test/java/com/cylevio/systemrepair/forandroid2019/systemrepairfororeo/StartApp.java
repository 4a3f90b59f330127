/*
 * Memory and media are set up before the screen exists, since the activity may read them when
 * created. The chosen activity is then built and resumed, background loading gets about three
 * seconds of real time while the main looper drains, and visible text is printed from the window,
 * from any dialog still showing and from the latest toast. print walks the view tree depth first.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import device.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app on Robolectric, its host here, and prints the texts on the screen.
 * It registers the MediaStore stand-in, gives the device this machine's memory figures from
 * /proc/meminfo and launches HomeActivity, or the activity that -Dactivity= names as the manifest
 * does (for example .activity.StorageListActivity). Runs only when named: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Lines read like "MemTotal: 16318000 kB": the first field is the label and the second the
        // size in kibibytes, so 16318000 becomes 16709632000 bytes. A missing label leaves its
        // field at 0.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] parts = line.split("\\s+");
            if (parts[0].equals("MemTotal:")) {
                memoryInfo.totalMem = Long.parseLong(parts[1]) * 1024;
            } else if (parts[0].equals("MemAvailable:")) {
                memoryInfo.availMem = Long.parseLong(parts[1]) * 1024;
            }
        }
        // Later getMemoryInfo calls on this service return these figures, so MemoryStats reports
        // the host's real numbers.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        String name = System.getProperty("activity", ".activity.HomeActivity");
        // A leading dot is resolved against the application's package; any other name is taken as
        // a full class name. asSubclass throws if the class is not an Activity.
        Class<? extends Activity> screen = Class.forName(name.startsWith(".") ? app.getPackageName() + name : name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Thirty rounds of a 100 ms sleep plus a looper drain let work on real threads post its
        // results before the screen is read.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        // Returning here also skips all children, because a view that is not visible hides its
        // whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
