/*
 * Shows each AppInfo row with its icon, name and formatted RAM use, and lets a single app be ended
 * from its row. The constructor stores the given list in the static field list, so the adapter
 * works on the caller's own list object. Ram passes its arrayList, and remove here shrinks that
 * list too. Ending a row kills the package's background processes, removes the row and rewrites
 * the header through RamHeaderView's static views. Those header figures use this class's
 * whole-megabyte readings.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.ramWork;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.appinfo.AppInfo;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RamAdapter extends RecyclerView.Adapter<RamAdapter.RamViewHolder> {
    private Context mContext;
    private List<String> mDataSet;
    /**
     * Static, so it holds the list given to the most recently created adapter.
     */
    public static ArrayList<AppInfo> list = new ArrayList<>();


    public RamAdapter(Context context, ArrayList<AppInfo> object) {
        this.mContext = context;
        this.list = object;
    }

    @Override
    public RamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.ram_row_layout, parent, false);
        RamViewHolder ramViewHolder = new RamViewHolder(view);
        return ramViewHolder;
    }

    @Override
    public void onBindViewHolder(RamViewHolder holder, final int position) {
        final AppInfo object = list.get(position);
        holder.appicon.setImageDrawable(object.getAppicon());
        holder.appname.setText(object.getAppname());
        // The usage string holds bytes in decimal, so "52428800" parses to 52,428,800 and shows as
        // "RAM:50.0 MB".
        long value = Long.valueOf(object.getRamusage());
        holder.ramusage.setText("RAM:" + SizeFormatter.bytesToHuman(value));
        holder.btnend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ActivityManager am = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(object.getPkgname());
                // The row is looked up again, as earlier removals may have moved it since binding.
                remove(list.indexOf(object));
                notifyDataSetChanged();
                RamHeaderView.txtTotalApps.setText("Background Applications: " + String.valueOf(list.size()));
                CommonUtils.logCatMsg("Ram Progress " + getPercentageusedRam());
                // The same truncating percent as in Ram, but from megabytes: total 3800 with 950
                // available gives 2850*100/3800 = 75.
                RamHeaderView.ramProgress.setProgress(Integer.parseInt(getPercentageusedRam()));
                RamHeaderView.txtFreeRam.setText(String.valueOf(getAvailableRam()) + " MB free");
                RamHeaderView.txtUsedRam.setText(("System and Apps: " + String.valueOf(getTotalRamSize() - getAvailableRam()) + " MB"));
                RamHeaderView.txtTotalRam.setText("Total: " + String.valueOf(getTotalRamSize() + " MB (excluded reserved memory)"));
            }
        });
    }

    String getPercentageusedRam(){
        long used=getTotalRamSize()-getAvailableRam();
        long total=getTotalRamSize();
        long temp=(used*100)/total;
        String value=String.valueOf(temp);
        return value;
    }

    // Records total RAM memory.
    long getTotalRamSize() {
        ActivityManager acm = (ActivityManager) mContext.getSystemService(
                Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        acm.getMemoryInfo(mi);
        // Integer division by 1,048,576 gives whole megabytes and drops the rest: 3,221,225,472
        // bytes becomes 3072.
        long value = mi.totalMem / 1048576L;
        return value;
    }

    // Records current available RAM memory.
    public long getAvailableRam() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long value = mi.availMem / 1048576L;
        return value;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Removes the row from the shared list and tells the RecyclerView that one row went away;
     * Ram's clean loop calls this too.
     */
    public void remove(int position) {
        list.remove(position);
        notifyItemRemoved(position);

    }

    class RamViewHolder extends RecyclerView.ViewHolder {
        private ImageView appicon;
        private TextView appname, ramusage;
        private Button btnend;

        public RamViewHolder(View view) {
            super(view);
            appname = (TextView) view.findViewById(R.id.appname);
            appicon = (ImageView) view.findViewById(R.id.appicon);
            ramusage = (TextView) view.findViewById(R.id.ramusage);
            btnend = (Button) view.findViewById(R.id.btnend);
        }
    }
}
