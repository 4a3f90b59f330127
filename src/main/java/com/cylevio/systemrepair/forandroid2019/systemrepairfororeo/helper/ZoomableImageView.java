/*
 * Every touch goes to a ScaleGestureDetector, whose onScale callback clamps the step, updates the
 * running scale and post-scales the shared matrix around the gesture's focus before applying it to
 * the view again.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a pinch zooms in and out, between its natural size and five times that,
 * around the point between the fingers.
 */
public class ZoomableImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Running product of all applied factors; it tracks the matrix's zoom and stays within
     * MIN_SCALE and MAX_SCALE.
     */
    private float scale = MIN_SCALE;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped so scale times factor stays in [1, 5]: at scale 4 a raw factor of 2
                // becomes 5 / 4 = 1.25, ending at exactly 5.
                float factor = Math.max(MIN_SCALE / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returns true for every event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
