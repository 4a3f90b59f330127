/*
 * Supplies rows that show a thumbnail of each entry's image file, loaded by Glide from the stored
 * path, plus a checkbox in selection mode. It keeps a reference to the caller's list, so rows
 * follow its changes after notifyDataSetChanged.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.appinfo.AppInfo;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {

    ArrayList<AppInfo> imgList;
    Context mContext;
    LayoutInflater infalter;
    /**
     * Shared by all instances and separate from the other adapters' flags; setting it and
     * refreshing turns checkboxes on for every row.
     */
    public static boolean isDeleteSelected;


    public ImageListAdapter(Context context, ArrayList<AppInfo> imgList) {
        infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        this.imgList = imgList;
    }

    public int getCount() {
        return imgList.size();
    }

    public Object getItem(int position) {
        return imgList.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they shift when entries are removed.
        return position;
    }

    public View getView(int position, View v, ViewGroup parent) {
        // Each call inflates a fresh row instead of reusing the passed-in view. Glide then fills
        // the image view asynchronously.
        v = infalter.inflate(R.layout.row_img_listadapter, null);
        ImageView thumbImage = (ImageView) v.findViewById(R.id.ivVideoThumb);
        CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
        // The path is turned into a file URI. Glide first shows a copy at a tenth of the full
        // size, then cross-fades to the full image, centre-cropped to the view.
        Glide.with(mContext).load(Uri.fromFile(new File(imgList.get(position).getPath())))
                .centerCrop().thumbnail(0.1f).crossFade().into(thumbImage);
        // Only in selection mode is the checkbox made visible and synced with the entry's selected
        // flag.
        if (isDeleteSelected) {

            checkbox.setVisibility(View.VISIBLE);
            if (imgList.get(position).isSelected()) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }
        }

        return v;
    }
}
