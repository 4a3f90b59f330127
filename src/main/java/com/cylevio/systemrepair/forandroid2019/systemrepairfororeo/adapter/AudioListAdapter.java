/*
 * Supplies list rows that show the file name from each entry's path, plus a checkbox in selection
 * mode, using the same row layout as AppListAdapter. It keeps a reference to the caller's list, so
 * rows follow its changes after notifyDataSetChanged.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.appinfo.AppInfo;

import java.io.File;
import java.util.ArrayList;

public class AudioListAdapter extends BaseAdapter {

	ArrayList<AppInfo> audioList;
	Context mContext;
	LayoutInflater infalter;
	/**
	 * This flag is separate from AppListAdapter's, so selection mode here is switched on its own.
	 */
	public static boolean isDeleteSelected = false;
	
	
	public AudioListAdapter(Context context, ArrayList<AppInfo> audioList) {
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		this.audioList = audioList;
	}

	public int getCount() {
		return audioList.size();
	}

	public Object getItem(int position) {
		return audioList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {

		v = infalter.inflate(R.layout.row_audiolist_adapter, null);
		TextView name_TV = (TextView) v.findViewById(R.id.tvAudioTitle);
		CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
		// Only the last path segment is shown, so "/storage/Music/song.mp3" appears as "song.mp3".
		String str = new File(audioList.get(position).getPath()).getName();
		name_TV.setText(str);
		// The checkbox is shown and set from the entry's selection only in selection mode;
		// otherwise the layout's own visibility stays.
		if (isDeleteSelected) {

			checkbox.setVisibility(View.VISIBLE);
			if (audioList.get(position).isSelected()) {
				checkbox.setChecked(true);
			} else {
				checkbox.setChecked(false);
			}
		}

		return v;
	}

}
