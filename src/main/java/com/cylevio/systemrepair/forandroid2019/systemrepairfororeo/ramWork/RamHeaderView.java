/*
 * A header for the RAM list that inflates ram_header into itself and exposes its text views and
 * donut progress through static fields. Because those fields are static, each new instance
 * replaces them, and RamAdapter updates the header through the class without holding an instance.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.ramWork;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class RamHeaderView extends RelativeLayout {

    public static TextView txtFreeRam, txtUsedRam, txtTotalRam, txtTotalApps;
    public static DonutProgress ramProgress;
    private Context mContext;
    public TextView mProgress;
    public TextView mSize;

    public RamHeaderView(Context context, ViewGroup root) {
        super(context);
        mContext = context;
        // root supplies layout parameters only; attachToRoot is false, and the inflated layout is
        // added to this view instead.
        addView(LayoutInflater.from(mContext).inflate(R.layout.ram_header, root, false));
        txtUsedRam = (TextView) findViewById(R.id.txtsysapps);
        txtFreeRam = (TextView) findViewById(R.id.txtfreeram);
        txtTotalRam = (TextView) findViewById(R.id.txttotalram);
        txtTotalApps = (TextView) findViewById(R.id.totalapps);
        ramProgress=(DonutProgress) findViewById(R.id.ram_progress);
    }
}
