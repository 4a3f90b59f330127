/*
 * Tests for the image, video, audio and document lists, which read through MediaStoreProvider,
 * registered under the media authority before each test. Files are created at a given length under
 * external storage, then open builds the activity and waits for the progress bar to hide. Taps are
 * checked through the next started intent. names sorts the labels, so checks on which files are
 * listed do not depend on the list's order. The selection test runs one sequence on each activity
 * in turn.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.appinfo.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.MediaStoreProvider;

import static com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.Device.await;
import static com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.Device.file;
import static com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.Device.longPress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileListsTest {

    private Activity screen;
    private ListView list;

    @Before
    public void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private void open(Class<? extends Activity> activity) throws InterruptedException {
        screen = Robolectric.buildActivity(activity).setup().get();
        await(() -> screen.findViewById(R.id.porgressBar).getVisibility() == View.GONE);
        list = screen.findViewById(R.id.listView);
        // A further drain lets the list lay out rows once its adapter is set; longPress reads
        // laid-out children.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tap(int row) {
        // A null view still runs the item click listener for this position.
        list.performItemClick(null, row, row);
        return shadowOf(screen).getNextStartedActivity();
    }

    private File row(int row) {
        // Each row's item holds the file's path, so the test can check the file on disk.
        return new File(((AppInfo) list.getAdapter().getItem(row)).getPath());
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvAudioTitle)).getText().toString());
        }
        // A null comparator sorts by natural String order.
        names.sort(null);
        return names;
    }

    @Test
    public void imagesOpenZoomed() throws Exception {
        file("DCIM/a.jpg", 10);
        File b = file("Pictures/b.png", 10);
        open(AllImageListActivity.class);

        assertEquals(2, list.getAdapter().getCount());
        // The list keeps a.jpg at row 0, so row 1 must open the zoom screen with b.png's path.
        Intent intent = tap(1);
        assertEquals(ZoomImageViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(b.getPath(), intent.getStringExtra("EXTRA_IMAGE_PATH"));
    }

    @Test
    public void videosOpenInAViewer() throws Exception {
        File a = file("Camera/a.mp4", 10);
        file("Movies/b.mp4", 10);
        open(AllVideosListActivity.class);

        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is expected to be Camera/a.mp4, which opens in a viewer through ACTION_VIEW on its
        // file URI.
        Intent intent = tap(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(a), intent.getData());
    }

    @Test
    public void audioListsNamesHoldingAnAudioSuffixInAudioFolders() throws Exception {
        file("Music/a.mp3", 10);
        file("Music/b.Mp3", 10);
        file("Music/c.mp3.bak", 10);
        file("Music/notes.txt", 10);
        file("Ringtones/d.WAV", 10);
        file("Other/e.mp3.bak", 10);
        open(AllMp3ListActivity.class);

        // Only files in audio folders count, so Other/e.mp3.bak is left out; "c.mp3.bak" and
        // "d.WAV" are in, while "b.Mp3" and notes.txt are not.
        assertEquals(Arrays.asList("a.mp3", "c.mp3.bak", "d.WAV"), names());
        Intent intent = tap(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(row(0)), intent.getData());
    }

    @Test
    public void documentsAreTopLevelPdfTxtAndLogFiles() throws Exception {
        file("x.pdf", 10);
        file("y.txt", 10);
        file("z.log", 10);
        file("A.PDF", 10);
        file("notes.doc", 10);
        file("Docs/inner.pdf", 10);
        open(AllDocumentListActivity.class);

        // Only top-level files ending in lowercase .pdf, .txt or .log are expected; A.PDF,
        // notes.doc and Docs/inner.pdf are left out.
        assertEquals(Arrays.asList("x.pdf", "y.txt", "z.log"), names());
        Intent intent = tap(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(row(0)), intent.getData());
    }

    @Test
    public void eachListSelectsCyclesLeavesAndDeletes() throws Exception {
        String[][] files = {{"DCIM/a.jpg", "DCIM/b.jpg"}, {"Movies/a.mp4", "Movies/b.mp4"},
                {"Music/a.mp3", "Music/b.mp3"}, {"a.pdf", "b.pdf"}};
        List<Class<? extends Activity>> lists = Arrays.asList(AllImageListActivity.class, AllVideosListActivity.class,
                AllMp3ListActivity.class, AllDocumentListActivity.class);
        // Files left by earlier rounds are of other kinds or in other places, so each list sees
        // exactly its own two files.
        for (int n = 0; n < lists.size(); n++) {
            file(files[n][0], 10);
            file(files[n][1], 10);
            open(lists.get(n));
            File first = row(0);
            File second = row(1);
            TextView label = screen.findViewById(R.id.selectAllTV);
            View deleteLayout = screen.findViewById(R.id.deleteLayout);

            // A long press turns on selection mode with only row 0 marked and the delete bar
            // showing; Select All then marks both rows, and a second click clears both.
            longPress(list, 0);
            assertEquals("Select All", label.getText().toString());
            assertEquals(View.VISIBLE, deleteLayout.getVisibility());
            assertMarks(true, false);
            label.performClick();
            assertEquals("UnSelect All", label.getText().toString());
            assertMarks(true, true);
            label.performClick();
            assertEquals("Select All", label.getText().toString());
            assertMarks(false, false);
            // After a tap in selection mode, back must still only leave the mode, not finish the
            // activity.
            tap(1);
            screen.onBackPressed();
            assertEquals("Select Multiple", label.getText().toString());
            assertEquals(View.GONE, deleteLayout.getVisibility());
            assertFalse(screen.isFinishing());

            // One click on Select Multiple enters selection mode with nothing marked; a tap marks
            // row 1, and cancel leaves the mode and clears every mark.
            label.performClick();
            tap(1);
            assertMarks(false, true);
            screen.findViewById(R.id.cancelIV).performClick();
            assertEquals("Select Multiple", label.getText().toString());
            assertMarks(false, false);

            label.performClick();
            tap(0);
            // Delete asks for confirmation first; only after the positive button is the marked
            // file gone from disk and the list down to one row.
            screen.findViewById(R.id.deleteIV).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(first.exists());
            assertTrue(second.exists());
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("Select Multiple", label.getText().toString());
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    /**
     * A row counts as marked only when its checkbox is both visible and checked, so a hidden
     * checked box counts as unmarked.
     */
    private void assertMarks(boolean... marks) {
        for (int i = 0; i < marks.length; i++) {
            CheckBox box = list.getAdapter().getView(i, null, list).findViewById(R.id.checkbox);
            assertEquals(marks[i], box.getVisibility() == View.VISIBLE && box.isChecked());
        }
    }

    @Test
    public void emptyListsShowAToast() throws Exception {
        // The toasts are paired by index with the activities in lists.
        String[] toasts = {"No Image Found", "No Video Found", "No Mp3 Found", "No Document Found"};
        List<Class<? extends Activity>> lists = Arrays.asList(AllImageListActivity.class, AllVideosListActivity.class,
                AllMp3ListActivity.class, AllDocumentListActivity.class);
        for (int n = 0; n < lists.size(); n++) {
            open(lists.get(n));
            assertEquals(toasts[n], ShadowToast.getTextOfLatestToast());
            // An empty result leaves the list with no adapter at all, rather than an empty one.
            assertNull(list.getAdapter());
        }
    }
}
