/*
 * Tests for the installed-apps list. Packages go into the shadow package manager before the screen
 * opens, and open waits until the progress bar is gone, which marks the end of loading. Rows are
 * inflated fresh from the adapter, so checks see the adapter's current data rather than what is on
 * screen. The tests cover leaving out system apps, opening app details, multi-select with
 * select-all, uninstalling with one result per app, and the empty case.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.appinfo.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.Device.await;
import static com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.Device.longPress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllApplicationListActivityTest {

    /**
     * Used both to install test packages and to give them icons.
     */
    private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    private Activity screen;
    private ListView list;

    /**
     * nonLocalizedLabel supplies the shown label without string resources; flags decides whether
     * the app counts as a system app.
     */
    private void install(String packageName, String label, int flags) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.nonLocalizedLabel = new SpannableString(label);
        app.applicationInfo.flags = flags;
        packages.installPackage(app);
    }

    private void open() throws InterruptedException {
        screen = Robolectric.buildActivity(AllApplicationListActivity.class).setup().get();
        // The loader runs on a background thread, so reading the list before the progress bar is
        // gone would find no adapter.
        await(() -> screen.findViewById(R.id.porgressBar).getVisibility() == View.GONE);
        list = screen.findViewById(R.id.listView);
    }

    private View row(int i) {
        // A null recycled view makes the adapter inflate a new row, so each row reflects its
        // item's current state.
        return list.getAdapter().getView(i, null, list);
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((TextView) row(i).findViewById(R.id.tvAudioTitle)).getText().toString());
        }
        return labels;
    }

    @Test
    public void listsUserAppsAndOpensTheirDetails() throws Exception {
        install("com.example.notes", "Notes", 0);
        install("com.example.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        ColorDrawable icon = new ColorDrawable(0xff00ff00);
        packages.setApplicationIcon("com.example.notes", icon);
        open();

        // Phone carries FLAG_SYSTEM and is left out, leaving only Notes.
        assertEquals(Arrays.asList("Notes"), labels());
        assertSame(icon, ((ImageView) row(0).findViewById(R.id.imageView)).getDrawable());
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.example.notes"), intent.getData());
    }

    @Test
    public void selectedAppsAreUninstalledAndRemovedOnlyWhenAccepted() throws Exception {
        install("com.example.chess", "Chess", 0);
        install("com.example.notes", "Notes", 0);
        install("com.example.maps", "Maps", 0);
        open();
        // The order is captured before anything is removed; later checks use slices of it, so the
        // test does not depend on how the activity sorts.
        List<String> before = labels();
        String firstPackage = ((AppInfo) list.getAdapter().getItem(0)).getPath();
        TextView label = screen.findViewById(R.id.selectAllTV);
        // Lets the list lay out its children, which longPress needs in order to find row 0.
        shadowOf(Looper.getMainLooper()).idle();

        // A long press enters selection mode with the pressed row checked; two clicks on the label
        // then toggle between select-all and unselect-all.
        longPress(list, 0);
        assertEquals("Select All", label.getText().toString());
        assertTrue(((CheckBox) row(0).findViewById(R.id.checkbox)).isChecked());
        label.performClick();
        assertEquals("UnSelect All", label.getText().toString());
        label.performClick();
        assertEquals("Select All", label.getText().toString());
        // In selection mode, back only leaves the mode: the label resets, the delete bar hides and
        // the activity stays open.
        screen.onBackPressed();
        assertEquals("Select Multiple", label.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.deleteLayout).getVisibility());
        assertFalse(screen.isFinishing());

        // The first click enters selection mode and the second selects all three rows, as the
        // three started intents show.
        label.performClick();
        label.performClick();
        screen.findViewById(R.id.deleteIV).performClick();
        // One uninstall request starts for each selected row, in row order, with the row index as
        // its request code.
        ShadowActivity.IntentForResult row0 = shadowOf(screen).getNextStartedActivityForResult();
        ShadowActivity.IntentForResult row1 = shadowOf(screen).getNextStartedActivityForResult();
        ShadowActivity.IntentForResult row2 = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, row0.intent.getAction());
        assertEquals(Uri.parse("package:" + firstPackage), row0.intent.getData());
        assertEquals(0, row0.requestCode);
        assertEquals(1, row1.requestCode);
        assertEquals("Select Multiple", label.getText().toString());

        // Only RESULT_OK removes a row. With [A, B, C], OK for A leaves [B, C], the cancel for B
        // changes nothing, and OK for C leaves [B].
        shadowOf(screen).receiveResult(row0.intent, Activity.RESULT_OK, null);
        assertEquals(before.subList(1, 3), labels());
        shadowOf(screen).receiveResult(row1.intent, Activity.RESULT_CANCELED, null);
        assertEquals(before.subList(1, 3), labels());
        shadowOf(screen).receiveResult(row2.intent, Activity.RESULT_OK, null);
        assertEquals(before.subList(1, 2), labels());
        // Outside selection mode, back finishes the activity.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noUserAppsShowsAToast() throws Exception {
        open();
        // With no user apps installed, the screen shows a toast and sets no adapter at all.
        assertEquals("No Document Found", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());
    }
}
