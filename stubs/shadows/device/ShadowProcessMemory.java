// Stand-in for the device's per-process memory figures, which Robolectric does not give
// (its getProcessMemoryInfo returns null): each pid's proportional set size is read from
// /proc/<pid>/smaps_rollup, in kilobytes as Android reports it; a pid that has ended gives 0.
// robolectric.properties applies it to the start and the tests.
package device;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            try {
                for (String line : Files.readAllLines(Paths.get("/proc", String.valueOf(pids[i]), "smaps_rollup"))) {
                    if (line.startsWith("Pss:")) {
                        infos[i].otherPss = Integer.parseInt(line.replaceAll("\\D", ""));
                    }
                }
            } catch (IOException ended) {
                // The process is gone: it uses no memory.
            }
        }
        return infos;
    }
}
