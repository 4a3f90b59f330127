/*
 * Robolectric tests of the Ram screen, driven by real host processes renamed to package names.
 * Setup fixes device memory at 3 GB total with 1 GB available. Each test first starts its
 * processes with run(), which can also register them as installed packages, and only then calls
 * open(). open() captures the screen's AsyncTask work and runs it by hand, before or after a
 * pause. The tests then read rows, memory texts, progress values and the last killed package, and
 * endProcesses() destroys the processes and removes their directories.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.ramWork;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.widget.TextView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.Device.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RamTest {

    /**
     * 2^30 = 1073741824 bytes, the binary gigabyte that SizeFormatter's 1024 steps count in.
     */
    private static final long GB = 1L << 30;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The tests read back memory figures and the last package passed to killBackgroundProcesses
     * through the shadow of this manager.
     */
    private final ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    /**
     * Kept so endProcesses() can destroy each process and remove each directory after every test.
     */
    private final List<Process> processes = new ArrayList<>();
    private final List<File> dataDirs = new ArrayList<>();
    private Ram screen;
    private RecyclerView list;

    @Before
    public void deviceWith3GbOf1GbFree() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 3 GB total and 1 GB available leave 2 GB used, so the expected texts are "1.0 GB free"
        // and "System and Apps: 2.0 GB".
        memoryInfo.totalMem = 3 * GB;
        memoryInfo.availMem = GB;
        shadowOf(activityManager).setMemoryInfo(memoryInfo);
    }

    /** Starts a process that the device takes for the app package's own, as Android names it. */
    private int run(String packageName, boolean installed) throws Exception {
        // Gives the package a data directory at Android's usual path, which is removed after the
        // test.
        File dataDir = new File("/data/data", packageName);
        dataDir.mkdirs();
        dataDirs.add(dataDir);
        // exec -a sets argv[0] to the package name, so /proc/<pid>/cmdline starts with it. cat
        // waits on stdin, which keeps the process alive until it is destroyed.
        Process process = new ProcessBuilder("bash", "-c", "exec -a " + packageName + " cat").start();
        processes.add(process);
        // Until exec replaces bash, cmdline still reads "bash", so this waits for the rename.
        await(() -> cmdline(process).startsWith(packageName));
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            // The label is the last dotted segment, so "com.example.notes" is shown as "notes".
            info.applicationInfo.nonLocalizedLabel = new SpannableString(packageName.substring(packageName.lastIndexOf('.') + 1));
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        return (int) process.pid();
    }

    private static String cmdline(Process process) {
        try {
            // cmdline holds NUL-separated arguments, and startsWith still matches because the name
            // comes first.
            return new String(Files.readAllBytes(Paths.get("/proc/" + process.pid() + "/cmdline")));
        } catch (Exception e) {
            // A process that has not started yet or an unreadable file gives "", so await keeps
            // polling instead of failing.
            return "";
        }
    }

    @After
    public void endProcesses() {
        processes.forEach(Process::destroy);
        // File.delete only removes empty directories, so the package directories go first, then
        // /data/data, then /data, and each goes only if nothing else is left in it.
        dataDirs.forEach(File::delete);
        new File("/data/data").delete();
        new File("/data").delete();
    }

    /** Opens the screen; its list loads once the screen is up, or once it has paused if so asked. */
    private void open(boolean pausedBeforeLoading) throws InterruptedException {
        List<Runnable> loading = new ArrayList<>();
        // AsyncTask work is queued into this list instead of running, so the test decides when
        // loading happens in the lifecycle.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        ActivityController<Ram> controller = Robolectric.buildActivity(Ram.class).setup();
        if (pausedBeforeLoading) {
            controller.pause();
        }
        // The queued loading runs here, after the optional pause and before the resume.
        loading.forEach(Runnable::run);
        screen = controller.resume().get();
        list = screen.findViewById(R.id.junk_list);
        // The adapter may be attached later on the main thread, so this polls until it exists.
        await(() -> list.getAdapter() != null);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private TextView row(int position, int id) {
        // Binding a fresh holder of view type 0 lets a row's views be read without the list laying
        // out its children.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        ((RamAdapter) list.getAdapter()).onBindViewHolder((RamAdapter.RamViewHolder) holder, position);
        return holder.itemView.findViewById(id);
    }

    @Test
    public void listsRunningAppsThenEndsThemAll() throws Exception {
        int notes = run("com.example.notes", true);
        run("com.example.chess", true);
        // ghost has no installed package, and the list is expected to hold only notes and chess.
        run("com.example.ghost", false);
        open(false);

        assertEquals(2, list.getAdapter().getItemCount());
        Set<String> labels = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            labels.add(row(i, R.id.appname).getText().toString());
        }
        assertEquals(new HashSet<>(List.of("notes", "chess")), labels);
        // Row order is not fixed, so the row that shows notes is found first.
        int notesRow = row(0, R.id.appname).getText().toString().equals("notes") ? 0 : 1;
        // getTotalPss is in kilobytes, so multiplying by 1024 gives the bytes the row should show.
        long pssBytes = activityManager.getProcessMemoryInfo(new int[]{notes})[0].getTotalPss() * 1024L;
        assertEquals("RAM:" + SizeFormatter.bytesToHuman(pssBytes), row(notesRow, R.id.ramusage).getText().toString());
        assertEquals("1.0 GB free", text(R.id.txtfreeram));
        assertEquals("System and Apps: 2.0 GB", text(R.id.txtsysapps));
        assertEquals("Total: 3.0 GB(excluded reserved memory)", text(R.id.txttotalram));
        // The used share is 2/3, about 66.7%. The header bar is expected at 66 and the donut at
        // 67.
        assertEquals(66, RamHeaderView.ramProgress.getProgress());
        assertEquals(67, ((DonutProgress) screen.findViewById(R.id.ramanimLayout).findViewById(R.id.ram_progress)).getProgress());

        // The cleaning dialog appears asynchronously after the list loads.
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ram Cleaned", dialog.getTitleText());
        assertEquals("1.0 GB free", dialog.getContentText());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("Background Applications: 0", text(R.id.totalapps));
        // The last package killed must be one of the two listed apps.
        assertTrue(labels.contains(shadowOf(activityManager).getBackgroundPackage().replace("com.example.", "")));
    }

    @Test
    public void withNoAppRunningTheCleanedDialogShowsAtOnce() throws Exception {
        open(false);
        // Running the main looper's pending tasks is enough for the dialog to show when there is
        // nothing to end.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ram Cleaned", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }

    @Test
    public void whenPausedBeforeLoadingAnEndButtonEndsOneAppAndEndAllEndsTheRest() throws Exception {
        run("com.example.notes", true);
        run("com.example.chess", true);
        open(true);

        TextView ended = row(0, R.id.appname);
        row(0, R.id.btnend).performClick();
        assertEquals("com.example." + ended.getText(), shadowOf(activityManager).getBackgroundPackage());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Background Applications: 1", text(R.id.totalapps));
        // In this paused path the texts are expected in MB (1024 MB, 2048 MB) rather than GB.
        assertEquals("1024 MB free", text(R.id.txtfreeram));
        assertEquals("System and Apps: 2048 MB", text(R.id.txtsysapps));
        assertEquals(66, RamHeaderView.ramProgress.getProgress());

        TextView left = row(0, R.id.appname);
        screen.findViewById(R.id.btn_end_allApps).performClick();
        assertEquals("com.example." + left.getText(), shadowOf(activityManager).getBackgroundPackage());
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("Background Applications: 0", text(R.id.totalapps));
        // Ending the apps with End All in this path is expected to show no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
