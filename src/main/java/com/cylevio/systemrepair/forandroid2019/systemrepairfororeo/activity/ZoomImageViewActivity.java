/*
 * Shows one image file in a zoomable view. The path comes from the "EXTRA_IMAGE_PATH" intent
 * extra; if that file exists it is decoded into a bitmap and set on the view, otherwise the view
 * gets no image.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.util.CommonUtils;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.helper.ZoomableImageView;

import java.io.File;

public class ZoomImageViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image_view);
        Intent mIntent= getIntent();
        if (mIntent!=null){
            String path = mIntent.getStringExtra("EXTRA_IMAGE_PATH");
            CommonUtils.logCatMsg("Image Path "+path);
            File imgFile = new  File(path);

            // A missing file skips decoding, leaving the ZoomableImageView without an image.
            if(imgFile.exists()){

                // decodeFile reads the whole image at its full size, as no sampling options are
                // passed.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                ZoomableImageView myImage = (ZoomableImageView) findViewById(R.id.IMAGEID);

                myImage.setImageBitmap(myBitmap);

            }
        }else {
            CommonUtils.logCatMsg("Intent Null");
        }

    }
}
