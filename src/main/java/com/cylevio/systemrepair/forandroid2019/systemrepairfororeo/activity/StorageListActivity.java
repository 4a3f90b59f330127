/*
 * Shows how much storage five kinds of content take (images, video, audio, documents and installed
 * app packages) and opens a list screen for each kind from its button. Each size method walks its
 * source, which is a MediaStore query, the top of external storage or the package manager. It adds
 * file lengths into one of the long fields and returns that field, so a call gives a fresh total
 * only if the field was zeroed first. onResume starts LoadSizesTask, which zeroes the fields, sums
 * in the background, formats the totals into the String fields and writes them to the TextViews in
 * onPostExecute.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.util.CommonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class StorageListActivity extends AppCompatActivity {


    /**
     * Running byte totals, one per size method, which returns the field itself, so its result is
     * the sum of everything added since the last reset.
     */
    long ImagesSize = 0;
    long documentSize = 0;
    long mp3Size = 0;
    long videosize = 0;
    long allApkSize = 0;
    TextView imagesSizeTv, videoSizeTv, docomentSizeTv, appSizeTv, mp3SizeTv;
    /**
     * Formatted totals, set on the main thread by the task's runnable and read by onPostExecute;
     * they stay empty until the first task has formatted them.
     */
    String imagesSize = "", videoSize = "", docomentSize = "", appSize = "", mp3size = "";


    /**
     * Adds the length of the file at each installed application's sourceDir; File.length gives 0
     * for a path that doesn't exist, so such an app adds nothing.
     */
    private long GetAllApkFileSize() {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getPackageManager();
        packages = pm.getInstalledApplications(
                PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            File file = new File(packageInfo.sourceDir);
            allApkSize += file.length();
        }
        return allApkSize;

    }

    /**
     * Looks only at plain files directly in the external storage root, never in subfolders, and
     * matches the suffixes case-sensitively, so "report.PDF" and "docs/a.pdf" are not counted.
     */
    private long GetAllDocumentFileSize() {

        //sdcard folder
        File file = Environment.getExternalStorageDirectory();

        //get the files from file directory mentioned below
        File[] files = file.listFiles();

        for (File f : files) {
            if (!f.isDirectory()) {
                if (f.getName().endsWith(".pdf") || f.getName().endsWith(".txt") || f.getName().endsWith(".log")) {
                    documentSize += f.length();
                }
            }
        }

        return documentSize;
    }

    /**
     * Reads each indexed video's DATA path from the MediaStore and adds the length of the file
     * there.
     */
    private long GetAllVideoFileSize() {
        String[] proj = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};

        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);

        // Any exception, such as a null cursor or reading the first row of an empty result, ends
        // the walk; the method then returns 0, while videosize keeps whatever was added before the
        // exception.
        try {

            cursor.moveToFirst();
            do {
                File file = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                videosize += file.length();
            } while (cursor.moveToNext());
            cursor.close();

        } catch (Exception ex) {
            CommonUtils.logCatMsg("Error in Video size List " + ex.getMessage());
            if (cursor != null)
                cursor.close();
            ex.printStackTrace();
            return 0;
        }
        return videosize;
    }

    /**
     * moveToNext starts before the first row, so an empty result skips the loop and returns the
     * total unchanged.
     */
    private long getAllImageSize() {
        Uri u = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        Cursor c = getContentResolver().query(u, projection, null, null, null);

        int column_index_data = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (c.moveToNext()) {
            String path = c.getString(column_index_data);
            File file = new File(path);
            ImagesSize += file.length();
        }
        c.close();
        return ImagesSize;
    }

    /**
     * Rather than adding the indexed audio rows themselves, collects the folders that hold them
     * and then sums every matching file in those folders, whether indexed or not.
     */
    private long listAudioFileSize() {
        Uri u = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.MIME_TYPE};
        Cursor cursor;
        // The sorted set keeps each folder once, so two songs in the same folder don't make that
        // folder's files count twice.
        SortedSet<String> dirList = new TreeSet<String>();
        String[] directories = null;
        if (u != null) {
            cursor = getContentResolver().query(u, projection, null, null, null);
        } else
            cursor = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(0);

                    // Cuts the path at its last slash: "/sdcard/Music/a.mp3" gives
                    // "/sdcard/Music".
                    String directory = name.substring(0, name.lastIndexOf("/"));
                    try {
                        dirList.add(directory);
                    } catch (Exception e) {
                    }
                } while (cursor.moveToNext());
                directories = new String[dirList.size()];
                dirList.toArray(directories);
            }
            cursor.close();
        }

        // Bounded by dirList.size() rather than directories.length; when the cursor had no rows
        // the set is empty, so directories, still null, is never read.
        for (int i = 0; i < dirList.size(); i++) {
            File audioDir = new File(directories[i]);
            File[] audioFiles = audioDir.listFiles();
            if (audioFiles != null) {
                for (File path : audioFiles) {
                    try {
                        // Uses contains, not endsWith, and only the all-lower or all-upper form:
                        // "a.mp3" and "B.OGG" match, "d.mp3.bak" also matches, and "c.Mp3"
                        // doesn't.
                        if (path.getName().contains(".mp3") || path.getName().contains(".MP3") || path.getName().contains(".3gp") || path.getName().contains(".3GP")
                                || path.getName().contains(".wav") || path.getName().contains(".WAV") || path.getName().contains(".aac") || path.getName().contains(".AAC")
                        || path.getName().contains(".m4a") || path.getName().contains(".M4A") || path.getName().contains(".ogg") || path.getName().contains(".OGG")) {

                            mp3Size += path.length();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return mp3Size;
    }

    /**
     * Builds the toolbar, wires each category button to its list activity, requests a banner ad,
     * and logs three totals that are computed here on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imagesSizeTv = (TextView) findViewById(R.id.image_size);
        videoSizeTv = (TextView) findViewById(R.id.video_size);
        docomentSizeTv = (TextView) findViewById(R.id.docSize_size);
        appSizeTv = (TextView) findViewById(R.id.apps_size);
        mp3SizeTv = (TextView) findViewById(R.id.mp3_size);


        findViewById(R.id.videoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StorageListActivity.this, AllVideosListActivity.class));
            }
        });
        findViewById(R.id.imagesBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StorageListActivity.this, AllImageListActivity.class));
            }
        });
        findViewById(R.id.audioBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StorageListActivity.this, AllMp3ListActivity.class));
            }
        });
        findViewById(R.id.documentBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StorageListActivity.this, AllDocumentListActivity.class));
            }
        });
        findViewById(R.id.applicationBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StorageListActivity.this, AllApplicationListActivity.class));
            }
        });

        // The ad container is made visible only in onAdLoaded, so if no ad loads it keeps the
        // visibility the layout gives it.
        AdView adS = (AdView) findViewById(R.id.madView);
        AdRequest adReq = new AdRequest.Builder().build();
        adS.loadAd(adReq);
        adS.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                findViewById(R.id.adlayout).setVisibility(View.VISIBLE);
            }
        });



        // These totals are discarded, because the task that onResume starts after onCreate zeroes
        // every field before reloading.
        CommonUtils.logCatMsg("All Images Size " + new HomeActivity().formatSize(getAllImageSize()));
        CommonUtils.logCatMsg("All Document Size " + new HomeActivity().formatSize(GetAllDocumentFileSize()));
        CommonUtils.logCatMsg("All Audio Size " + new HomeActivity().formatSize(listAudioFileSize()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; every item is reported as handled, whatever its id.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        // A new task starts on every resume, so the figures are recomputed each time the screen
        // comes back to the foreground.
        new LoadSizesTask().execute();
        super.onResume();
    }

    /**
     * Computes the five totals between showing and hiding the progress bar; its String type
     * parameters carry nothing, as doInBackground returns null.
     */
    private class LoadSizesTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {

            // Zeroing is required first, because the size methods add to these fields instead of
            // replacing them. Tasks run one at a time, so a task started by a later onResume
            // doesn't zero them while this one sums.
            ImagesSize = 0;
            documentSize = 0;
            mp3Size = 0;
            videosize = 0;
            allApkSize = 0;

            // The sizes are computed here, off the main thread. Only the formatting runs there, as
            // HomeActivity can be created only on a thread with a looper. This runnable is queued
            // before doInBackground returns, so it runs ahead of onPostExecute, which reads the
            // strings it sets.
            final long images = getAllImageSize(), mp3 = listAudioFileSize(), documents = GetAllDocumentFileSize(),
                    videos = GetAllVideoFileSize(), apps = GetAllApkFileSize();
            StorageListActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    imagesSize = new HomeActivity().formatSize(images);
                    mp3size = new HomeActivity().formatSize(mp3);
                    docomentSize = new HomeActivity().formatSize(documents);
                    videoSize = new HomeActivity().formatSize(videos);
                    appSize = new HomeActivity().formatSize(apps);

                }
            });


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Hides the progress bar that onPreExecute showed, then copies the five formatted
            // strings into their views.
            findViewById(R.id.porgressBar).setVisibility(View.GONE);
            imagesSizeTv.setText(imagesSize);
            videoSizeTv.setText(videoSize);
            docomentSizeTv.setText(docomentSize);
            appSizeTv.setText(appSize);
            mp3SizeTv.setText(mp3size);

            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the progress bar is visible while
            // the sums are taken.
            findViewById(R.id.porgressBar).setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

}
