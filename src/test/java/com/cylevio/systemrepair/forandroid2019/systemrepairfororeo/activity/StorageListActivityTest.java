/*
 * Checks the storage overview's totals per category and its five navigation buttons. The
 * activity's AsyncTask is captured instead of run, then run on a separate thread and joined, so
 * loading is known to be done before the main looper drains to deliver the result to the views.
 * Expected totals follow from the file sizes created here.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.ramWork.SizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import device.MediaStoreProvider;

import static com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.Device.file;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageListActivityTest {

    @Test
    public void showsTotalsAndOpensEachList() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        file("DCIM/a.jpg", 1000);
        file("Pictures/b.png", 2000);
        file("Movies/a.mp4", 4096);
        file("Camera/b.mp4", 2048);
        file("Music/a.mp3", 1024);
        file("Ringtones/b.wav", 512);
        file("x.pdf", 100);
        file("y.txt", 200);
        file("z.log", 300);
        file("A.PDF", 5000);
        file("Docs/inner.pdf", 5000);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.notes";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.sourceDir = file("app/base.apk", 10240).getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // The app total also counts this application's own APK, so its size is read from disk.
        long ownApk = new File(RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir).length();

        List<Runnable> loading = new ArrayList<>();
        // AsyncTask execution now hands the task's Runnable to this list instead of running it, so
        // loading.get(0) is the background work.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        StorageListActivity screen = Robolectric.buildActivity(StorageListActivity.class).setup().get();
        Thread worker = new Thread(loading.get(0));
        worker.start();
        worker.join();
        // Read right after join, before the looper runs: 4096 + 2048 = 6144 bytes.
        assertEquals(6144, screen.videosize);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.porgressBar).getVisibility());

        // Images are 1000 + 2000 = 3000 bytes, and 3000 / 1024 = 2.9296875 KB; video is 6144 /
        // 1024 = 6.0 KB; audio is 1024 + 512 = 1536, which is 1.5 KB.
        assertEquals("2.9296875 KB", text(screen, R.id.image_size));
        assertEquals("6.0 KB", text(screen, R.id.video_size));
        assertEquals("1.5 KB", text(screen, R.id.mp3_size));
        // Only x.pdf, y.txt and z.log count: 100 + 200 + 300 = 600, under 1024, so it shows in
        // bytes.
        assertEquals("600.0 byte", text(screen, R.id.docSize_size));
        // The same formatter builds the expected text, so the check holds whatever this APK's size
        // is.
        assertEquals(SizeFormatter.bytesToHuman(ownApk + 10240), text(screen, R.id.apps_size));
        int[] buttons = {R.id.imagesBtn, R.id.videoBtn, R.id.audioBtn, R.id.documentBtn, R.id.applicationBtn};
        Class<?>[] lists = {AllImageListActivity.class, AllVideosListActivity.class, AllMp3ListActivity.class,
                AllDocumentListActivity.class, AllApplicationListActivity.class};
        // buttons and lists are paired by index.
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(lists[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
