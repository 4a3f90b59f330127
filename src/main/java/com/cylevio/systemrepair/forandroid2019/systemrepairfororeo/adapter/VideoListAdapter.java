/*
 * Supplies rows that show a thumbnail drawn by Glide from each entry's video file path, plus a
 * checkbox in selection mode. It keeps a reference to the caller's list, so rows follow its
 * changes after notifyDataSetChanged.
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

public class VideoListAdapter extends BaseAdapter {

    ArrayList<AppInfo> list;
    Context context;
    LayoutInflater inflater;
    /**
     * Shared by all instances and separate from the other adapters' flags; the screen using this
     * adapter sets it to show checkboxes.
     */
    public static boolean isDeleteSelected;

    public VideoListAdapter(Context context, ArrayList<AppInfo> list) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Unlike the other adapters, the id comes from the entry itself rather than its position,
        // so it stays with the entry when rows shift.
        return list.get(position).getId();
    }

    public View getView(int position, View v, ViewGroup parent) {
        // Each call inflates a fresh row instead of reusing the passed-in view.
        v = inflater.inflate(R.layout.row_videolist_adapter, null);
        ImageView thumbImage = (ImageView) v.findViewById(R.id.ivVideoThumb);
        CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
        // Glide loads the video file URI asynchronously, showing a tenth-size thumbnail before
        // cross-fading to the centre-cropped frame.
        Glide.with(context).load(Uri.fromFile(new File(list.get(position).getPath())))
                .centerCrop().thumbnail(0.1f).crossFade().into(thumbImage);
        // The checkbox appears and mirrors the entry's selection only while the shared flag is
        // set.
        if (isDeleteSelected) {

            checkbox.setVisibility(View.VISIBLE);
            if (list.get(position).isSelected()) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }
        }

        return v;
    }

}
