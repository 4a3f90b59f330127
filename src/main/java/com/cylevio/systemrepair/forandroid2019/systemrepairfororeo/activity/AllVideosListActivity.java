/*
 * Loads the paths of all videos known to MediaStore on a background task, then fills a ListView
 * through VideoListAdapter once the query ends. The AppInfo list is shared by the query, the
 * adapter and every listener, and each row holds a path and a selection flag. Selection mode lives
 * in two places kept in step: the static VideoListAdapter.isDeleteSelected flag, read by the
 * adapter and the tap listener, and the text of selectAllTV, compared with "Select Multiple" by
 * onBackPressed and the label's listener. Each exit from selection mode clears every flag, hides
 * deleteLayout and resets both.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.adapter.VideoListAdapter;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.appinfo.AppInfo;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos that MediaStore holds, with thumbnails. Tapping a row opens it; a long
 * press or "Select Multiple" enters selection mode, where taps toggle rows and the delete button
 * removes the chosen files from storage and from the list.
 */
public class AllVideosListActivity extends AppCompatActivity {

    ListView listView;
    LinearLayout deleteLayout;
    /**
     * Filled once by listVideoFile, then read by the adapter and all listeners; a row is removed
     * only after its file has been deleted.
     */
    ArrayList<AppInfo> videoFileList;
    ImageView deleteIV, cancelIV;
    TextView selectAllTV;
    /**
     * True means the next tap on selectAllTV selects every row, false means it clears them; it is
     * set back to true whenever the label becomes "Select All".
     */
    boolean isAllSeleted = true;
    VideoListAdapter adapter;

    /**
     * Asks MediaStore for the DATA column of every external video and stores each value as a row
     * path. Index 0 is that column because it is the only one requested. It runs on the worker
     * thread, before the adapter is attached.
     */
    public void listVideoFile() {
        String[] columns = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        // A null cursor leaves the list empty, so the scan task shows the no-video toast.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            AppInfo appInfo = new AppInfo();
            appInfo.setPath(cursor.getString(0));
            appInfo.setIsSelected(false);
            appInfo.setId(0);
            videoFileList.add(appInfo);
        }
        // Closes the cursor once every row has been copied, since the paths are kept in the list.
        cursor.close();
    }

    @Override
    public void onBackPressed() {
        // The label text doubles as the mode flag: "Select Multiple" shows only outside selection
        // mode, so Back leaves the screen there and otherwise only leaves selection mode.
        if (selectAllTV.getText().toString().equals("Select Multiple")) {
            finish();
        } else {
            deleteLayout.setVisibility(View.GONE);
            selectAllTV.setText("Select Multiple");
            VideoListAdapter.isDeleteSelected = false;
            for (int i = 0; i < videoFileList.size(); i++) {
                videoFileList.get(i).setIsSelected(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_mp3_list);
        // The flag is static and outlives any one screen, so it is cleared here; otherwise a new
        // screen could start in toggle mode left by an earlier one.
        VideoListAdapter.isDeleteSelected = false;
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
        videoFileList = new ArrayList<>();
        // The adapter is built now but attached only in onPostExecute, so the ListView doesn't
        // read the list while the worker thread is still adding to it.
        adapter = new VideoListAdapter(this, videoFileList);
        new VideoScanTask().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!VideoListAdapter.isDeleteSelected) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(videoFileList.get(i).getPath())), "video/*");
                    startActivity(intent);
                } else {
                    // In selection mode a tap flips this row's flag, and notifyDataSetChanged
                    // redraws so the adapter shows the new state.
                    if (videoFileList.get(i).isSelected()) {
                        videoFileList.get(i).setIsSelected(false);
                    } else {
                        videoFileList.get(i).setIsSelected(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press enters selection mode with this row chosen and rearms the label to
                // select all next; returning true stops the short-tap listener from also firing.
                deleteLayout.setVisibility(View.VISIBLE);
                videoFileList.get(i).setIsSelected(true);
                VideoListAdapter.isDeleteSelected = true;
                selectAllTV.setText("Select All");
                isAllSeleted = true;
                return true;
            }
        });

        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder Builder = new AlertDialog.Builder(AllVideosListActivity.this);
                Builder.setTitle("Alert")
                        .setMessage("Are you sure to delete this file.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Walks from the end so removing index i doesn't shift rows not
                                // yet visited. A row whose delete() returns false stays in the
                                // list and is only deselected below.
                                for (int i = videoFileList.size() - 1; i >= 0; i--) {
                                    if (videoFileList.get(i).isSelected()) {
                                        File file = new File(videoFileList.get(i).getPath());
                                        boolean deleted = file.delete();
                                        if (deleted)
                                            videoFileList.remove(i);
                                    }
                                }
                                deleteLayout.setVisibility(View.GONE);
                                selectAllTV.setText("Select Multiple");
                                // Clears the flags on every remaining row, including rows whose
                                // deletion failed, before leaving selection mode.
                                for (int i = 0; i < videoFileList.size(); i++) {
                                    videoFileList.get(i).setIsSelected(false);
                                }
                                VideoListAdapter.isDeleteSelected = false;
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel also leaves selection mode and drops the current choices.
                                deleteLayout.setVisibility(View.GONE);
                                selectAllTV.setText("Select Multiple");
                                VideoListAdapter.isDeleteSelected = false;
                                for (int i = 0; i < videoFileList.size(); i++) {
                                    videoFileList.get(i).setIsSelected(false);
                                }
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                final AlertDialog alert = Builder.create();
                alert.show();
            }
        });
        cancelIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteLayout.setVisibility(View.GONE);
                selectAllTV.setText("Select Multiple");
                VideoListAdapter.isDeleteSelected = false;
                for (int i = 0; i < videoFileList.size(); i++) {
                    videoFileList.get(i).setIsSelected(false);
                }
                adapter.notifyDataSetChanged();
            }
        });

        selectAllTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three-state label: "Select Multiple" enters selection mode with nothing chosen
                // and shows "Select All"; after that, taps alternate between choosing every row
                // ("UnSelect All") and clearing them ("Select All"). From normal mode, three taps
                // give none, all, then none selected.
                if (selectAllTV.getText().toString().equals("Select Multiple")) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < videoFileList.size(); i++) {
                        videoFileList.get(i).setIsSelected(false);
                    }
                    selectAllTV.setText("Select All");
                    isAllSeleted = true;
                    VideoListAdapter.isDeleteSelected = true;
                    adapter.notifyDataSetChanged();
                } else if (isAllSeleted) {
                    for (int i = 0; i < videoFileList.size(); i++) {
                        videoFileList.get(i).setIsSelected(true);
                    }
                    selectAllTV.setText("UnSelect All");
                    isAllSeleted = false;
                } else {
                    for (int i = 0; i < videoFileList.size(); i++) {
                        videoFileList.get(i).setIsSelected(false);
                    }
                    selectAllTV.setText("Select All");
                    isAllSeleted = true;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow acts like Back, so it leaves selection mode first; every item is reported
        // handled by returning true.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private class VideoScanTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Runs the MediaStore query off the main thread; the String result is not used and is
            // always null.
            listVideoFile();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Back on the main thread: hides the spinner, then attaches the adapter only when
            // videos were found; otherwise the list stays empty and a toast says so.
            findViewById(R.id.porgressBar).setVisibility(View.GONE);
            if (videoFileList.size() > 0) {
                listView.setAdapter(adapter);
            } else {
                CommonUtils.Toast(AllVideosListActivity.this, "No Video Found");
            }
        }
    }
}
