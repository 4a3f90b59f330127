/*
 * Lists running app processes with their memory use, then ends their background processes and
 * reports the result. onCreate builds the views and the interstitial, then LoadAppsTask fills
 * arrayList off the main thread through getallapps. Its onPostExecute hands that same list to
 * RamAdapter, fills the header and, unless the activity has been paused, starts clean_ram.
 * clean_ram requests a kill for each listed package, and a worker thread posts row removals to the
 * main thread every 500 ms until the list is empty. ram_cleaned then shows a dialog whose Ok shows
 * the interstitial or finishes. The back_presse flag, cleared in onPause, decides whether the
 * automatic clean and the dialog happen.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.ramWork;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.appinfo.AppInfo;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.helper.MemoryStats;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Ram extends AppCompatActivity {

    private RamHeaderView mHeaderViewRam;
    Button btn_EndAllApps;
    /**
     * Available RAM in bytes, sampled once during initialize.
     */
    Long free_ram;
    /**
     * Rows for running apps, filled by getallapps on the task's background thread. The list is
     * then passed by reference to RamAdapter, whose remove shrinks this same list.
     */
    ArrayList<AppInfo> arrayList = new ArrayList<>();
    AppInfo appModel;
    ListView list;
    RecyclerView recyclerView;
    RotateLoading rotateLoading;
    RecyclerViewHeader header;
    DonutProgress ramProgress;
    public static TextView txtFreeRam, txtUsedRam, txtTotalRam, txtTotalApps;
    /**
     * True until the first onPause. While it is true, loading ends in an automatic clean and a
     * finished clean shows the result dialog. Within this class only its initializer sets it to
     * true.
     */
    boolean back_presse = true;
    /**
     * Written on the main thread when the clean finishes and read by the worker thread's loop;
     * volatile, so the loop sees the write and stops.
     */
    volatile boolean ram_clean_done = false;
    private InterstitialAd mInterstitialAd;
    private RamAdapter mRamAdapter;


    /**
     * Below Android 5.1 the system call lists running processes; from 5.1 on they are rebuilt from
     * the AndroidAppProcess records, copying their name, pid and uid.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            final List<AndroidAppProcess> raps = AndroidProcesses.getRunningAppProcesses();
            List<ActivityManager.RunningAppProcessInfo> ret = new ArrayList<ActivityManager.RunningAppProcessInfo>(raps.size());
            for (final AndroidAppProcess rap : raps) {
                final ActivityManager.RunningAppProcessInfo rapi = new ActivityManager.RunningAppProcessInfo(
                    rap.name,
                    rap.pid,
                    null);
                // The constructor has no uid parameter, so the uid is copied afterwards.
                rapi.uid = rap.uid;
                ret.add(rapi);
            }
            return ret;
        }
        else
        {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            return am.getRunningAppProcesses();
        }
    }

    private void initialize() {
        // Set first, because ProcessUtils.killAppProcesses reads this context, so clean_ram
        // depends on initialize having run.
        AppContextHolder.sApplicationContext = getApplicationContext();
        header = (RecyclerViewHeader) findViewById(R.id.header);
        recyclerView = (RecyclerView) findViewById(R.id.junk_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built here but added to the list only in LoadAppsTask.onPostExecute; action() can
        // already write to its text views from onResume.
        mHeaderViewRam=new RamHeaderView(this,recyclerView);
        ramProgress = (DonutProgress) findViewById(R.id.ram_progress);
        rotateLoading = (RotateLoading) findViewById(R.id.rotateloading);
        rotateLoading.start();


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        requestNewInterstitial();
        // Closing the ad finishes the activity, so back and the dialog's Ok both end the screen
        // through this listener when an ad is loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });
        btn_EndAllApps = (Button) findViewById(R.id.btn_end_allApps);
        btn_EndAllApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean_ram();
            }
        });

        Log.i("iamin", "action = " + getAvailableRam());
        free_ram = getAvailableRam();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Sets the progress view found in ram_layout before the header was attached, to used/total as
     * a rounded percent: a ratio of 0.756 becomes 75.6 and then 76.
     */
    private void updateRamProgress() {
        MemoryStats memoryStats = new MemoryStats(this);
        double total = memoryStats.totalRamMemorySize();
        double used = memoryStats.usedRamValue();
        double residual = (used / total) * 100;
        ramProgress.setProgress((int) Math.round(residual));
    }

    /**
     * Integer percent of total RAM in use, truncated. With total 4,294,967,296 bytes and
     * 1,073,741,824 available, used*100/total gives 75. It is returned as a string that action()
     * parses back.
     */
    public String getPercentageusedRam() {
        long used = getTotalRamSize() - getAvailableRam();
        long total = getTotalRamSize();
        long temp = (used * 100) / total;
        String value = String.valueOf(temp);
        return value;
    }

    // Records total RAM memory.
    long getTotalRamSize() {
        ActivityManager acm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        acm.getMemoryInfo(mi);
        return mi.totalMem;
    }

    // Records current available RAM memory.
    long getAvailableRam() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Refreshes the header from the current list size and fresh memory readings, with sizes in
     * bytes formatted by SizeFormatter. It is called from onResume, after loading, and when the
     * clean finishes.
     */
    public void action() {
        mHeaderViewRam.txtTotalApps.setText("Background Applications: " + String.valueOf(arrayList.size()));
        mHeaderViewRam.ramProgress.setProgress(Integer.parseInt(getPercentageusedRam()));
        mHeaderViewRam.txtFreeRam.setText(SizeFormatter.bytesToHuman(getAvailableRam()) + " free");
        mHeaderViewRam.txtUsedRam.setText(("System and Apps: " + SizeFormatter.bytesToHuman(getTotalRamSize() - getAvailableRam())));
        mHeaderViewRam.txtTotalRam.setText("Total: " + SizeFormatter.bytesToHuman(getTotalRamSize()) + "(excluded reserved memory)");
    }

    public void getallapps() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        final List<ActivityManager.RunningAppProcessInfo> procInfos = getRunningAppProcessInfo(this);
        // Keyed by pid, so processes are visited in ascending pid order, and a repeated pid keeps
        // the last name put.
        final Map<Integer, String> idNameMap = new TreeMap<Integer, String>();
        for (final ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            idNameMap.put(procInfo.pid, procInfo.processName);
        }
        final Set<Integer> pids = idNameMap.keySet();
        for (final int pid : pids) {
            final int[] pidArray = new int[1];
            pidArray[0] = pid;
            // One pid per call, so the returned array has one entry, whose PSS becomes that row's
            // RAM figure.
            final android.os.Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pidArray);
            for (android.os.Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {

                PackageManager pm = getApplicationContext().getPackageManager();
                try {
                    // The process name is looked up as a package name. A process whose name is not
                    // an installed package, such as one with a ':' suffix, throws
                    // NameNotFoundException and gets no row.
                    ApplicationInfo app = getPackageManager().getApplicationInfo(idNameMap.get(pid), 0);

                    Drawable icon = pm.getApplicationIcon(app);
                    String appname = pm.getApplicationLabel(app).toString();
                    // getTotalPss is in kilobytes; it is stored in bytes, as a decimal string that
                    // the adapter formats.
                    arrayList.add(new AppInfo(icon, appname, String.valueOf(pidMemoryInfo.getTotalPss() * 1024L), idNameMap.get(pid)));

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back either shows the loaded interstitial, whose close listener finishes the activity,
        // or finishes at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so the header's views exist. Before loading ends, the app count
        // shows whatever arrayList holds at that moment.
        action();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ram_layout);
        // Must come before the next two steps: it creates the header, the progress view and the
        // shared context that they use.
        initialize();
        updateRamProgress();
        // Loading runs off the main thread, and its onPostExecute finishes the setup.
        new LoadAppsTask().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once the activity has been paused, loading no longer starts the automatic clean, and
        // cleaning no longer shows the dialog.
        back_presse = false;
        Log.i("iamin", "Ram Onpause");
    }

    public void clean_ram() {
        // A background kill is requested for every listed package up front; the rows are then
        // removed gradually for display.
        for (AppInfo obj : arrayList) {
            ProcessUtils.killAppProcesses(obj.getPkgname());
        }
        // Nothing was listed, so the result dialog shows at once.
        if (arrayList.size() == 0) {
            if (back_presse) {
                ram_cleaned();
            }
        } else {
            // Created on the main thread, since clean_ram runs from a click or from onPostExecute.
            // The posted runnables therefore run there and may touch the views and the list.
            final Handler handler = new Handler();
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    // The posted runnables shrink arrayList on the main thread, and the one that
                    // finds it empty ends this loop.
                    while (!ram_clean_done) {
                        try {
                            // Polls every 500 ms. An interrupt during the sleep lands in the empty
                            // catch, and the loop goes on.
                            Thread.sleep(500);
                            handler.post(new Runnable() {
                                public void run() {
                                    if (arrayList.size() != 0) {
                                        // Removing index i shifts later rows down while i rises,
                                        // so a pass over 5 rows removes 3 and leaves 2. The next
                                        // pass leaves 1, the next leaves 0, and the pass after
                                        // that reaches the else branch.
                                        for (int i = 0; i < arrayList.size(); i++) {
                                            mRamAdapter.remove(i);
                                        }
                                        mHeaderViewRam.txtTotalApps.setText("Background Applications: " + String.valueOf(arrayList.size()));
                                    } else if (!ram_clean_done) {
                                        // The !ram_clean_done check lets only the first runnable
                                        // that finds the list empty finish up, even if the thread
                                        // queued more before it saw the flag.
                                        ram_clean_done = true;
                                        // Refreshes the header first, so the dialog reads the new
                                        // free-RAM text.
                                        action();
                                        Thread.interrupted();

                                        if(back_presse){
                                            ram_cleaned();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                    if (arrayList.size() < 1) {
                        Thread.interrupted();
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Shows a success dialog with the header's free-RAM text after updating the activity's
     * progress view.
     */
    public void ram_cleaned() {

        updateRamProgress();
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        // Back and outside taps do not close it, so Ok, which ends the activity directly or
        // through the interstitial, is the only way out.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText("Ram Cleaned")
                .setContentText(mHeaderViewRam.txtFreeRam.getText().toString())
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            finish();
                        }
                    }
                })
                .show();
    }


    /**
     * Runs getallapps on a background thread, then finishes the screen's setup on the main thread.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getallapps();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Given arrayList itself, so the adapter's removals change the list that clean_ram and
            // action read.
            mRamAdapter = new RamAdapter(Ram.this, arrayList);
            header.addView(mHeaderViewRam);
            header.attachTo(recyclerView);
            recyclerView.setAdapter(mRamAdapter);
            action();
            findViewById(R.id.ramanimLayout).setVisibility(View.GONE);
            rotateLoading.setVisibility(View.GONE);
            // Cleans automatically only if the activity was not paused while loading.
            if(back_presse){
                clean_ram();
            }
        }
    }
}
