/*
 * Lists the user-installed apps on the device and lets the user open an app's system details
 * screen or uninstall one or several apps. onCreate binds the views and starts LoadAppsTask, which
 * reads the installed applications off the main thread into apksList and attaches the adapter once
 * done. Selection mode is shared state: the static AppListAdapter.isDeleteSelected flag, each
 * AppInfo's selected flag, and the text of selectAllTV, which the back key and the select button
 * read to tell which mode is active. Each uninstall runs as its own system dialog, and its result
 * comes back in onActivityResult to remove the matching row.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.adapter.AppListAdapter;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.appinfo.AppInfo;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.util.CommonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class AllApplicationListActivity extends AppCompatActivity {

	/**
	 * Rows shown by the list. The adapter holds this same list object, so changes made here appear
	 * after notifyDataSetChanged.
	 */
	ArrayList<AppInfo> apksList;
	/**
	 * The list as it was when the delete icon was tapped. Uninstall request codes index into it.
	 */
	ArrayList<AppInfo> uninstallList = new ArrayList<>();
	AppListAdapter adapter;
	ListView listView;
	TextView selectAllTV;
	InterstitialAd mInterstitialAd;
	/**
	 * True when the next tap on selectAllTV in selection mode selects every row, false when it
	 * clears them.
	 */
	boolean isAllSeleted = true;

	/**
	 * Creates the interstitial and starts loading it at once, so it may be ready by the time the
	 * user leaves. Closing the ad ends the activity, which is how onBackPressed exits after
	 * showing it.
	 */
	private void InterstitialAd() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		requestNewInterstitial();

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				finish();
			}
		});
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	public static String floatForm(double d) {
		// Keeps up to two decimals and drops trailing zeros, so 1.5 gives "1.5", 2.0 gives "2" and
		// 1.256 gives "1.26".
		return new DecimalFormat("#.##").format(d);
	}

	/**
	 * Picks the largest binary unit not above size and divides by it. For example, 1536 falls in
	 * the Kb range and gives 1536 / 1024 = 1.5, so "1.5 Kb". Negative sizes take the first branch
	 * and keep the byte unit.
	 */
	public String formatSize(long size) {
		if (size < 1024L) {
			return floatForm(size) + " byte";
		}
		if (size >= 1024L && size < 1048576L) {
			return floatForm((double) size / 1024L) + " Kb";
		}
		if (size >= 1048576L && size < 1073741824L) {
			return floatForm((double) size / 1048576L) + " Mb";
		}
		if (size >= 1073741824L && size < 1099511627776L) {
			return floatForm((double) size / 1073741824L) + " Gb";
		}
		if (size >= 1099511627776L && size < 1125899906842624L) {
			return floatForm((double) size / 1099511627776L) + " Tb";
		}
		if (size >= 1125899906842624L && size < 1152921504606846976L) {
			return floatForm((double) size / 1125899906842624L) + " Pb";
		}
		if (size >= 1152921504606846976L) {
			return floatForm((double) size / 1152921504606846976L) + " Eb";
		}
		return "???";
	}

	LinearLayout deleteLayout;
	ImageView deleteIV, cancelIV;

	/**
	 * Runs on the AsyncTask worker thread and appends one AppInfo per app to apksList, skipping
	 * system apps and this app itself. The package name is stored as the path, which later builds
	 * the package: URIs for the details and uninstall intents.
	 */
	public void getintalledApps() {
		List<ApplicationInfo> packages;

		PackageManager packageManager = getPackageManager();
		packages = packageManager
				.getInstalledApplications(PackageManager.GET_META_DATA);
		Semaphore semaphore = new Semaphore(1, true);
		for (ApplicationInfo packageInfo : packages) {

			if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
				continue;
			if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 1)
				continue;
			if (packageInfo.packageName.equals(getPackageName()))
				continue;

			AppInfo appInfo = new AppInfo();

			appInfo.setPath(packageInfo.packageName);
			appInfo.setIsSelected(false);
			appInfo.setId(0);

			PackageManager mPm = getApplicationContext().getPackageManager();
			Drawable icon = mPm.getApplicationIcon(packageInfo);
			String appname;
			try {
				// The label comes from a fresh lookup by package name. If the package has vanished
				// in the meantime, the name is left empty and the row is still added with its
				// icon.
				appname = mPm.getApplicationLabel(mPm
						.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA)).toString();
				appInfo.setAppname(appname);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				appInfo.setAppname("");
			}
			appInfo.setAppicon(icon);

			apksList.add(appInfo);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		CommonUtils.logCatMsg("requestCode " + requestCode);

		// The request code is the row index from the delete loop, taken in uninstallList, so rows
		// removed by earlier results don't shift it. Other codes are ignored.
		if (requestCode < uninstallList.size()) {
			// Only an accepted uninstall removes a row. remove(Object) looks the snapshot entry up
			// by value in the current list and does nothing if no such entry remains.
			if (resultCode == RESULT_OK) {
				CommonUtils.logCatMsg(
						"onActivityResult: user accepted the (un)install");

				apksList.remove(uninstallList.get(requestCode));
				adapter.notifyDataSetChanged();

			} else if (resultCode == RESULT_CANCELED) {
				CommonUtils.logCatMsg(
						"onActivityResult: user canceled the (un)install");
			} else if (resultCode == RESULT_FIRST_USER) {
				CommonUtils.logCatMsg(
						"onActivityResult: failed to (un)install");
			}
		}

	}

	@Override
	public void onBackPressed() {
		// The label doubles as the mode flag: "Select Multiple" means selection mode is off. Back
		// then leaves the screen, going through the interstitial when one has loaded, since its
		// close listener calls finish.
		if (selectAllTV.getText().toString().equals("Select Multiple")) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				finish();
			}
		} else {
			// In selection mode, back only leaves that mode: it hides the delete bar, clears every
			// selection and keeps the activity open.
			deleteLayout.setVisibility(View.GONE);

			selectAllTV.setText("Select Multiple");
			AppListAdapter.isDeleteSelected = false;
			for (int i = 0; i < apksList.size(); i++) {
				apksList.get(i).setIsSelected(false);
			}
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_mp3_list);

		// The flag is static and outlives the activity, so it is reset here so that each new
		// screen starts outside selection mode.
		AppListAdapter.isDeleteSelected = false;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setTitle(getResources().getString(R.string.app_name));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		listView = (ListView) findViewById(R.id.listView);
		deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
		deleteIV = (ImageView) findViewById(R.id.deleteIV);
		cancelIV = (ImageView) findViewById(R.id.cancelIV);
		selectAllTV = (TextView) findViewById(R.id.selectAllTV);

		apksList = new ArrayList<>();
		// The adapter is built on the still empty list and is only attached to the ListView once
		// loading finishes.
		adapter = new AppListAdapter(this, apksList);
		new LoadAppsTask().execute();
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Outside selection mode a tap opens the system settings page for that package;
				// inside it, the tap toggles the row's selection.
				if (!AppListAdapter.isDeleteSelected) {
					Intent myIntent = new Intent(
							Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					myIntent.addCategory(Intent.CATEGORY_DEFAULT);
					myIntent.setData(Uri.parse("package:"
							+ apksList.get(position).getPath()));
					startActivity(myIntent);
				} else {
					apksList.get(position).setIsSelected(
							apksList.get(position).isSelected() ? false : true);
					adapter.notifyDataSetChanged();
				}
			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {

				// A long press enters selection mode with the pressed row already selected.
				// Returning true consumes the event, so no normal click follows.
				deleteLayout.setVisibility(View.VISIBLE);
				selectAllTV.setText("Select All");
				isAllSeleted = true;

				apksList.get(position).setIsSelected(true);
				AppListAdapter.isDeleteSelected = true;
				adapter.notifyDataSetChanged();

				return true;
			}
		});

		deleteIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				uninstallList = new ArrayList<>(apksList);
				// Each selected row gets its own ACTION_DELETE intent with EXTRA_RETURN_RESULT
				// set, so every confirmation dialog reports back. For example, with rows 1 and 4
				// selected, requests go out with codes 4 and then 1.
				for (int j = apksList.size() - 1; j >= 0; j--) {

					if (apksList.get(j).isSelected()) {

						String mPackageName = "package:"
								+ apksList.get(j).getPath();

						Uri packageURI = Uri.parse(mPackageName);
						Intent uninstallIntent = new Intent(
								Intent.ACTION_DELETE, packageURI);
						uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
						// the list index is the request code, so the result can remove the row
						startActivityForResult(uninstallIntent, j);

					}

				}

				// Selection mode ends right away, before any result arrives. Rows are removed
				// later, one per accepted result.
				deleteLayout.setVisibility(View.GONE);
				selectAllTV.setText("Select Multiple");

				for (int i = 0; i < apksList.size(); i++) {
					apksList.get(i).setIsSelected(false);
				}
				AppListAdapter.isDeleteSelected = false;
				adapter.notifyDataSetChanged();

			}
		});
		cancelIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				deleteLayout.setVisibility(View.GONE);
				selectAllTV.setText("Select Multiple");
				AppListAdapter.isDeleteSelected = false;
				for (int i = 0; i < apksList.size(); i++) {
					apksList.get(i).setIsSelected(false);
				}

				adapter.notifyDataSetChanged();
			}
		});
		selectAllTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The first tap enters selection mode with nothing selected. After that, each tap
				// alternates between selecting every row and clearing every row, and the label
				// shows what the next tap will do.
				if (selectAllTV.getText().toString().equals("Select Multiple")) {
					deleteLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < apksList.size(); i++) {
						apksList.get(i).setIsSelected(false);
					}
					selectAllTV.setText("Select All");
					isAllSeleted = true;
					AppListAdapter.isDeleteSelected = true;
					adapter.notifyDataSetChanged();

				} else {
					if (isAllSeleted) {
						for (int i = 0; i < apksList.size(); i++) {
							apksList.get(i).setIsSelected(true);
						}
						selectAllTV.setText("UnSelect All");
						isAllSeleted = false;
					} else {
						for (int i = 0; i < apksList.size(); i++) {
							apksList.get(i).setIsSelected(false);
						}
						selectAllTV.setText("Select All");
						isAllSeleted = true;
					}

				}

				adapter.notifyDataSetChanged();

			}
		});

		// The banner container is made visible only once a banner ad has loaded.
		AdView madView = (AdView) findViewById(R.id.madView);
		AdRequest madRequest = new AdRequest.Builder().build();
		madView.loadAd(madRequest);
		madView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				findViewById(R.id.adlayout).setVisibility(View.VISIBLE);
			}
		});
		InterstitialAd();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The toolbar up arrow behaves exactly like the back key, including leaving selection mode
		// first. Every menu item is reported as handled.
		if (id == android.R.id.home) {
			onBackPressed();
		}

		return true;
	}

	/**
	 * Loads the app list off the main thread. onPostExecute runs on the main thread after
	 * doInBackground has filled apksList.
	 */
	private class LoadAppsTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {

			getintalledApps();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			findViewById(R.id.porgressBar).setVisibility(View.GONE);

			// An empty result leaves the list without an adapter and shows a toast instead.
			if (apksList.size() > 0) {
				listView.setAdapter(adapter);
			} else {
				CommonUtils.Toast(AllApplicationListActivity.this,
						"No Document Found");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

}
