/*
 * Supplies the rows of the installed-app screen, each showing an app's name, its icon and a
 * selection checkbox. It keeps a reference to the list passed in by the activity rather than a
 * copy, so rows follow its changes once notifyDataSetChanged is called.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.appinfo.AppInfo;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

	ArrayList<AppInfo> apksList;
	Context mContext;
	LayoutInflater infalter;
	/**
	 * Shared across all instances. The activity sets it to switch every row into checkbox mode.
	 */
	public static boolean isDeleteSelected;

	public AppListAdapter(Context context, ArrayList<AppInfo> apksList) {
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		this.apksList = apksList;
	}

	public int getCount() {
		return apksList.size();
	}

	public Object getItem(int position) {
		return apksList.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they change when rows are removed.
		return position;
	}

	/**
	 * A new row is inflated on each call and the passed-in view is not reused. The checkbox is
	 * shown and synced with the row's selection only in selection mode; otherwise it keeps the
	 * visibility set by the layout.
	 */
	public View getView(int position, View v, ViewGroup parent) {
		v = infalter.inflate(R.layout.row_audiolist_adapter, null);
		TextView appname_TV = (TextView) v.findViewById(R.id.tvAudioTitle);
		CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
		appname_TV.setText(apksList.get(position).getAppname());
		imageView.setImageDrawable(apksList.get(position).getAppicon());

		if (isDeleteSelected) {

			checkbox.setVisibility(View.VISIBLE);
			if (apksList.get(position).isSelected()) {
				checkbox.setChecked(true);
			} else {
				checkbox.setChecked(false);
			}
		}

		return v;
	}
}
