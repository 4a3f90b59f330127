/*
 * Shows the home layout and wires its two buttons to start StorageListActivity or the Ram screen.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.ramWork.Ram;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.ramWork.SizeFormatter;

/**
 * The launcher: opens the storage overview or the RAM cleaner.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Passes the byte count straight to SizeFormatter.bytesToHuman and returns its text unchanged.
     */
    public String formatSize(long size) {
        return SizeFormatter.bytesToHuman(size);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Each button only starts its screen and leaves this one on the back stack, so Back
        // returns here.
        findViewById(R.id.storageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, StorageListActivity.class));
            }
        });
        findViewById(R.id.ramBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, Ram.class));
            }
        });
    }
}
