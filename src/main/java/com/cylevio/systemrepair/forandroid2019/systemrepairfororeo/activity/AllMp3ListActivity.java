/*
 * Lists the device's audio files and lets the user open one or delete a selection of them. On
 * create, AudioScanTask runs listAudioFile off the UI thread; it collects the folders of
 * MediaStore audio entries and adds each matching file in them to audioFileList as an AppInfo.
 * Only after the scan ends is AudioListAdapter attached to the list. The selectAllTV label and the
 * static AudioListAdapter.isDeleteSelected flag together mark whether the screen is in normal mode
 * or selection mode, so every handler that leaves selection mode resets both, hides deleteLayout
 * and clears every item's selected flag. Banner and interstitial ads are loaded on create, and
 * closing the interstitial finishes the activity.
 */
package com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.R;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.adapter.AudioListAdapter;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.appinfo.AppInfo;
import com.cylevio.systemrepair.forandroid2019.systemrepairfororeo.util.CommonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

public class AllMp3ListActivity extends AppCompatActivity {

    ListView listView;
    LinearLayout deleteLayout;
    /**
     * Shared between the background scan, the click handlers and the adapter; it is filled on the
     * scan thread and only handed to the ListView in onPostExecute.
     */
    ArrayList<AppInfo> audioFileList;
    ImageView deleteIV, cancelIV;
    TextView selectAllTV;
    /**
     * In selection mode, true means the next label click selects every item and false means it
     * clears them all.
     */
    boolean isAllSeleted = true;
    AudioListAdapter adapter;
    InterstitialAd mInterstitialAd;

    /**
     * Builds the interstitial and starts loading it; its close listener finishes the activity, so
     * showing it from onBackPressed ends the screen once the user dismisses it.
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
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    // Scans the folders that hold MediaStore audio entries for audio files
    public void listAudioFile() {
        // Parent folders are gathered into a TreeSet, which drops repeats, so a folder holding
        // many MediaStore entries is listed from disk only once.
        final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        final String[] columns = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.MIME_TYPE};
        Cursor cursor;
        SortedSet<String> dirList = new TreeSet<>();
        String[] directories = null;
        if (uri != null) {
            cursor = getContentResolver().query(uri, columns, null, null, null);
        } else {
            cursor = null;
        }
        // If the query fails or returns no rows, dirList stays empty and the later folder loop
        // never reads the still-null directories array.
        if ((cursor != null) && (cursor.moveToFirst())) {
            do {
                String tempDir = cursor.getString(0);
                // Keeps the text before the last slash as the folder, e.g. "/sdcard/Music/a.mp3"
                // gives "/sdcard/Music".
                tempDir = tempDir.substring(0, tempDir.lastIndexOf("/"));
                try {
                    dirList.add(tempDir);
                } catch (Exception e) {
                }
            }
            while (cursor.moveToNext());
            directories = new String[dirList.size()];
            dirList.toArray(directories);
        }
        if (cursor != null)
            cursor.close();
        // Each listed folder is read straight from the file system, so files in those folders are
        // picked up whether or not MediaStore has a row for them.
        for (int i = 0; i < dirList.size(); i++) {
            File audioDir = new File(directories[i]);
            File[] audioList = audioDir.listFiles();
            // listFiles returns null for an unreadable or missing folder, which is skipped.
            if (audioList == null)
                continue;
            for (File audioPath : audioList) {
                try {
                    if (audioPath.isDirectory()) {
                        audioList = audioPath.listFiles();
                    }
                    // Matches when the name contains one of these extensions in lower or upper
                    // case anywhere, not only at the end, so "song.mp3.bak" also matches while
                    // "song.Mp3" does not.
                    if (audioPath.getName().contains(".mp3") || audioPath.getName().contains(".MP3") || audioPath.getName().contains(".3gp") || audioPath.getName().contains(".3GP") || audioPath.getName().contains(".wav") || audioPath.getName().contains(".WAV")
                            || audioPath.getName().contains(".aac") || audioPath.getName().contains(".AAC") || audioPath.getName().contains(".m4a") || audioPath.getName().contains(".M4A") || audioPath.getName().contains(".ogg") || audioPath.getName().contains(".OGG")) {

                        String filePath = audioPath.getAbsolutePath();
                        String fileLength = String.valueOf(audioPath.length());
                        String name = audioPath.getName();

                        String lastModified = String.valueOf(audioPath.lastModified());

                        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                        String mime = null;
                        if (extension != null) {
                            MimeTypeMap typeMap = MimeTypeMap.getSingleton();
                            mime = typeMap.getMimeTypeFromExtension(extension);
                        }
                        // A file the retriever cannot read throws here; the exception is swallowed
                        // so that file is still added to the list.
                        try {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(filePath);
                            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            retriever.release();
                        } catch (Exception e) {
                        }
                        // Only the path and an unselected state are stored; the id is set to 0 for
                        // every entry.
                        AppInfo appInfo = new AppInfo();
                        appInfo.setPath(filePath);
                        appInfo.setIsSelected(false);
                        appInfo.setId(0);
                        audioFileList.add(appInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The label text doubles as the mode flag: "Select Multiple" means normal mode, so back
        // either shows the loaded interstitial, whose close listener finishes the screen, or
        // finishes directly.
        if (selectAllTV.getText().toString().equals("Select Multiple")) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                finish();
            }
        } else {
            // In selection mode back only leaves that mode and clears all selections, keeping the
            // activity open.
            deleteLayout.setVisibility(View.GONE);
            selectAllTV.setText("Select Multiple");
            AudioListAdapter.isDeleteSelected = false;
            for (int i = 0; i < audioFileList.size(); i++) {
                audioFileList.get(i).setIsSelected(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_mp3_list);
        // The flag is static and outlives earlier instances of this screen, so it is reset before
        // any list rows are drawn.
        AudioListAdapter.isDeleteSelected = false;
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
        audioFileList = new ArrayList<>();
        adapter = new AudioListAdapter(this, audioFileList);
        new AudioScanTask().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In normal mode a tap opens the file in a viewer chosen by the system; in
                // selection mode it toggles that row's selection and redraws the list.
                if (!AudioListAdapter.isDeleteSelected) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    File file = new File(audioFileList.get(i).getPath());
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, "audio");
                    startActivity(intent);
                } else {
                    if (audioFileList.get(i).isSelected()) {
                        audioFileList.get(i).setIsSelected(false);
                    } else {
                        audioFileList.get(i).setIsSelected(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // A long press enters selection mode with the pressed row already selected; returning true
        // consumes the event so no tap is also delivered.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                deleteLayout.setVisibility(View.VISIBLE);
                audioFileList.get(i).setIsSelected(true);
                AudioListAdapter.isDeleteSelected = true;
                selectAllTV.setText("Select All");
                isAllSeleted = true;
                return true;
            }
        });

        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is the only path to deletion; both its buttons end selection mode.
                AlertDialog.Builder Builder = new AlertDialog.Builder(AllMp3ListActivity.this);
                Builder.setTitle("Alert")
                        .setMessage("Are you sure to delete this file.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Walks backwards so removing index i does not shift the items not
                                // yet visited; an entry is removed only when its file was actually
                                // deleted, so files that failed stay listed.
                                for (int i = audioFileList.size() - 1; i >= 0; i--) {
                                    if (audioFileList.get(i).isSelected()) {
                                        File file = new File(audioFileList.get(i).getPath());
                                        boolean deleted = file.delete();
                                        if (deleted)
                                            audioFileList.remove(i);
                                    }
                                }
                                deleteLayout.setVisibility(View.GONE);
                                selectAllTV.setText("Select Multiple");
                                // Files that could not be deleted keep their entries, so their
                                // selection is cleared here before leaving selection mode.
                                for (int i = 0; i < audioFileList.size(); i++) {
                                    audioFileList.get(i).setIsSelected(false);
                                }
                                AudioListAdapter.isDeleteSelected = false;
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteLayout.setVisibility(View.GONE);
                                selectAllTV.setText("Select Multiple");
                                AudioListAdapter.isDeleteSelected = false;
                                for (int i = 0; i < audioFileList.size(); i++) {
                                    audioFileList.get(i).setIsSelected(false);
                                }
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                final AlertDialog alert = Builder.create();
                alert.show();
            }
        });
        // Leaves selection mode without deleting anything.
        cancelIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteLayout.setVisibility(View.GONE);
                selectAllTV.setText("Select Multiple");
                AudioListAdapter.isDeleteSelected = false;
                for (int i = 0; i < audioFileList.size(); i++) {
                    audioFileList.get(i).setIsSelected(false);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // The label cycles: "Select Multiple" enters selection mode with nothing selected, then
        // each further click alternates between selecting all ("Select All") and clearing all
        // ("UnSelect All"), guided by isAllSeleted.
        selectAllTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectAllTV.getText().toString().equals("Select Multiple")) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < audioFileList.size(); i++) {
                        audioFileList.get(i).setIsSelected(false);
                    }
                    selectAllTV.setText("Select All");
                    isAllSeleted = true;
                    AudioListAdapter.isDeleteSelected = true;
                    adapter.notifyDataSetChanged();
                } else if (isAllSeleted) {
                    for (int i = 0; i < audioFileList.size(); i++) {
                        audioFileList.get(i).setIsSelected(true);
                    }
                    selectAllTV.setText("UnSelect All");
                    isAllSeleted = false;
                } else {
                    for (int i = 0; i < audioFileList.size(); i++) {
                        audioFileList.get(i).setIsSelected(false);
                    }
                    selectAllTV.setText("Select All");
                    isAllSeleted = true;
                }
                adapter.notifyDataSetChanged();
            }
        });


        // The ad container is made visible only once a banner has loaded, so the screen has no
        // empty ad space when loading fails.
        AdView mAdView = (AdView) findViewById(R.id.madView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.adlayout).setVisibility(View.VISIBLE);
            }
        });

        InterstitialAd();
    }


    /**
     * The toolbar up arrow goes through the same logic as the back key; true is returned for every
     * item, marking it handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    /**
     * Runs the scan off the UI thread; the list is not bound to the adapter until onPostExecute,
     * so rows added during the scan are not drawn while it runs.
     */
    private class AudioScanTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Fills audioFileList as a side effect; the returned value is unused.
            listAudioFile();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress bar is hidden whatever the result; with no files found the adapter is
            // never attached and a toast is shown instead.
            findViewById(R.id.porgressBar).setVisibility(View.GONE);
            if (audioFileList.size() > 0) {
                listView.setAdapter(adapter);
            } else {
               CommonUtils.Toast(AllMp3ListActivity.this,"No Mp3 Found");
            }
        }
    }
}
