/*
 * An intent carrying EXTRA_IMAGE_PATH opens the image screen, whose view must hold a bitmap
 * decoded from that file; a synthetic two-finger gesture must then leave the view's matrix zoomed.
 * A path to no file must leave the view without a drawable.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewActivityTest {

    private ImageView open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageViewActivity.class)
                .putExtra("EXTRA_IMAGE_PATH", path);
        return Robolectric.buildActivity(ZoomImageViewActivity.class, intent).setup().get().findViewById(R.id.IMAGEID);
    }

    @Test
    public void showsTheImageAndAPinchZoomsIt() throws Exception {
        File png = new File(Environment.getExternalStorageDirectory(), "photo.png");
        // A 40 by 30 PNG written with the JDK's ImageIO; the width check shows the file was
        // decoded at its own size.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageView image = open(png.getPath());
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        pinch(image, 300);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // values[0] is the matrix's x scale. The fingers move from 100 to 400 px apart, a fourfold
        // spread, and the check accepts anything above 1.5 up to the 5x cap.
        assertTrue(values[0] > 1.5f && values[0] <= 5f);
    }

    /** One finger rests at (100, 100) while a second moves down from y = 200 to y = 200 + by. */
    private static void pinch(ImageView image, int by) {
        // Pointer 1 gets id 1 so the detector can tell the two fingers apart.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = at[0].y = at[1].x = 100;
        // Carries one pointer, so only at[0] is read.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        at[1].y = 200;
        // Pointer index 1, shifted into the action, marks the second finger landing.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int step = 1; step <= 4; step++) {
            // Four equal steps: with by = 300 the second finger moves to y = 275, 350, 425 and
            // 500.
            at[1].y = 200 + by * step / 4f;
            image.dispatchTouchEvent(MotionEvent.obtain(0, 10 + 10 * step, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Cancel ends the gesture so the detector drops its state.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_CANCEL, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aPathToNoFileLeavesTheViewEmpty() {
        // With no file at this path nothing is decoded, so the view keeps no drawable.
        assertNull(open("/sdcard/none.png").getDrawable());
    }
}
