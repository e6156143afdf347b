/*
 * Plays one status video with playback controls and offers save, delete, share and
 * send-to-WhatsApp actions for it. onCreate takes the path and name either from intent extras,
 * when FROM_ALL_STATUS is true, or from the static Constants.mRecentVideoList at the VIDEO_POS
 * index. It then starts playback and shows one of three button rows, chosen by that origin and by
 * whether DBHelper already records the file as saved. Button clicks go through onClick, which
 * stores the view id in mClickedViewId before onButtonClicked reads it. A banner ad is requested
 * on every creation, and an interstitial is requested at random and shown as soon as it loads.
 */
package com.lorbelix.whatsappstatussave.download.status.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorbelix.whatsappstatussave.download.status.MyApplication;
import com.lorbelix.whatsappstatussave.download.status.R;
import com.lorbelix.whatsappstatussave.download.status.utils.AppUtils;
import com.lorbelix.whatsappstatussave.download.status.utils.Constants;
import com.lorbelix.whatsappstatussave.download.status.utils.DBHelper;
import com.lorbelix.whatsappstatussave.download.status.utils.FileOperation;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class VideoViewerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Index into Constants.mRecentVideoList or Constants.mRecentStatus, taken from the VIDEO_POS
     * extra with 0 as default; it is read again on download, so that list must still hold this
     * position then.
     */
    int selectedPos = 0;
    Activity activity = this;
    /**
     * Id of the last clicked view; onClick sets it, and onButtonClicked compares it against each
     * button id.
     */
    int mClickedViewId = 0;
    /**
     * Path of the video being played; every button action builds its File from it, and it stays
     * null if the chosen source gives no value.
     */
    String  mVideoPath;
    Toolbar toolbar;
    /**
     * Name of the video, used by the delete action to look it up in the saved list.
     */
    String mvideoname;
    DBHelper dbhelper;
    /**
     * Each row holds one set of actions; after onCreate only one of the three rows is left
     * visible.
     */
    LinearLayout llDownload,lldownload1,lldelete;
    VideoView playVideoView;
    Button btnDownload,btnShare,btnWhatsApp,btndownload1,btndelete;
    MediaController mediaController;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;

    private AdView mAdView;
    private RelativeLayout bannerlayout;
    private InterstitialAd interstitial;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night mode is set before setContentView so that the layout is inflated with the
        // matching theme.
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_view_status1);

        bannerlayout = findViewById(R.id.view_video_banner_layout);
        mAdView = findViewById(R.id.view_video_adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Constants.GOOGLE_TEST_DEVICE).build();

        mAdView.loadAd(adRequest);

        // The banner container is made visible only once an ad has loaded; on failure the error
        // code is logged and the container keeps whatever visibility the layout gave it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("GADS", "Failed To Load Ad : " + errorCode);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        // DBHelper keeps the record of saved files that decides which button row is shown and is
        // updated by download and delete.
        dbhelper=new DBHelper(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        llDownload = findViewById(R.id.llDownload);
        lldelete=findViewById(R.id.lldelete);
        lldownload1=findViewById(R.id.llDownload1);
        btnDownload = findViewById(R.id.btnDownload);
        btndelete = findViewById(R.id.btndelete);
        btnWhatsApp = findViewById(R.id.btnWhatsApp);
        btnWhatsApp.setOnClickListener(this);
        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        btndownload1=findViewById(R.id.btnDownload1);
        btndownload1.setOnClickListener(this);

        activity = this;
        // getExtras() returns null when the intent carries no extras, so the starting intent must
        // carry at least one.
        selectedPos = getIntent().getExtras().getInt(Constants.VIDEO_POS, 0);
        playVideoView = findViewById(R.id.playVidioView);
        mediaController = new MediaController(this);
        mediaController.setPadding(0, 0, 0, 120);
        // The video comes from one of two sources: explicit path and name extras, or the shared
        // recent-video list indexed by selectedPos.
        if (getIntent().getBooleanExtra(Constants.FROM_ALL_STATUS, false)) {
            if (getIntent().getStringExtra(Constants.VIDEOPATH) != null) {
                mVideoPath = getIntent().getStringExtra(Constants.VIDEOPATH);
            }
            if (getIntent().getStringExtra(Constants.VIDEONAME) != null) {
                mvideoname = getIntent().getStringExtra(Constants.VIDEONAME);
            }
        } else {
            try {

                // A null list closes the screen at once. An out-of-range selectedPos throws inside
                // the try instead, and the exception is only printed, so onCreate continues
                // without a path.
                if (Constants.mRecentVideoList != null) {
                    mVideoPath = Constants.mRecentVideoList.get(selectedPos).getPath();
                    mvideoname=Constants.mRecentVideoList.get(selectedPos).getName();
                } else {

                    Toast.makeText(getApplicationContext(),"Video Not Available", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


        btnDownload.setOnClickListener(this);
        btndelete.setOnClickListener(this);
        VideoView videoView = findViewById(R.id.playVidioView);

        // The controller is anchored to the video view so its play and seek bar appear over it;
        // keep-screen-on stops the display from sleeping during playback.
        MediaController mediaController = new MediaController(activity);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.setKeepScreenOn(true);
        videoView.setVideoPath(mVideoPath);
        videoView.start();
        videoView.canPause();
        videoView.isPlaying();
        videoView.requestFocus();
        boolean result;
        // The saved-state lookup uses the name of the entry at selectedPos in the list that
        // matches the origin, not the name that is playing.
        if (getIntent().getBooleanExtra(Constants.FROM_ALL_STATUS, false)==true){
            result =  dbhelper.getsavesData(Constants.mRecentStatus.get(selectedPos).getName());
        } else{
            result = dbhelper.getsavesData(Constants.mRecentVideoList.get(selectedPos).getName());
        }
        // For example, FROM_ALL_STATUS true shows only the delete row, false with a saved record
        // shows llDownload1, and false without one shows the download row.
        if (getIntent().getBooleanExtra(Constants.FROM_ALL_STATUS, false)) {
            llDownload.setVisibility(View.GONE);
            lldownload1.setVisibility(View.GONE);
            lldelete.setVisibility(View.VISIBLE);

        }
        else if (result) {

            llDownload.setVisibility(View.GONE);
            lldelete.setVisibility(View.GONE);
            lldownload1.setVisibility(View.VISIBLE);
        }
        else {
            lldelete.setVisibility(View.GONE);
            lldownload1.setVisibility(View.GONE);
            llDownload.setVisibility(View.VISIBLE);

        }

        preferences = getSharedPreferences(Constants.PRFS_FILE, Context.MODE_PRIVATE);
        editor = preferences.edit();
        preferences.getString(Constants.ADMOB_ADS2, "").equals("");

        // Show the interstitial on roughly one in three openings
        Random rand = new Random();

        int rand_int1 = rand.nextInt(3) + 1;
        if (rand_int1 == 1) {
            loadInterstitialAd();
        }

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen exactly like back.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly; the delete action reuses this to leave after removing
        // the file.
        finish();
    }

    @Override
    public void onClick(View view) {
        mClickedViewId = view.getId();
        onButtonClicked();
    }

    private void onButtonClicked() {
         // The URI is built before the branch is picked, so it is created for every click, though
         // only the two share actions use it.
         Parcelable mFileUri = AppUtils.getFileUri(this, new File(mVideoPath));
        // The download action copies the file to a new path from
        // FileOperation.getDestinationVideoPath with VDI_PREFIX, records the source and
        // destination names, then switches to the llDownload1 row, matching what onCreate would
        // show for a saved file.
        if (mClickedViewId == R.id.btnDownload) {
            try {
                File file = new File(mVideoPath);

                File destFile=null;
                // The destination extension comes from the list entry at selectedPos, not from
                // mVideoPath. That list must still hold this position.
                if (getIntent().getBooleanExtra(Constants.FROM_ALL_STATUS, false)) {
                    destFile = FileOperation.getDestinationVideoPath(VideoViewerActivity.this, Constants.VDI_PREFIX, FileOperation.getExtension(new File(Constants.mRecentStatus.get(selectedPos).getPath()).getName()));

                }
                else {
                    destFile = FileOperation.getDestinationVideoPath(VideoViewerActivity.this, Constants.VDI_PREFIX, FileOperation.getExtension(new File(Constants.mRecentVideoList.get(selectedPos).getPath()).getName()));

                }
                FileOperation.Videocopy(file, destFile);
                // The record is inserted only after the copy returns, so an IOException from
                // Videocopy skips the insert, the toast and the row change.
                dbhelper.insertdata(file.getName(),destFile.getName());
                Toast.makeText(getApplicationContext(), Constants.VIDEO_DOWNLOAD, Toast.LENGTH_SHORT).show();
                findViewById(R.id.llDownload).setVisibility(View.GONE);
                lldelete.setVisibility(View.GONE);
                findViewById(R.id.llDownload1).setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Sending to WhatsApp checks the package first. setPackage limits the intent to that app,
        // and FLAG_GRANT_READ_URI_PERMISSION lets it read the attached URI.
        if (mClickedViewId==R.id.btnWhatsApp){
            boolean isPkgInstalled = AppUtils.isPackageInstalled(this, Constants.WHATSAPP_PKG);
            if (isPkgInstalled) {

                Intent mShareIntentStatus = new Intent(Intent.ACTION_SEND);
                mShareIntentStatus.setType("*/*");
                mShareIntentStatus.setPackage(Constants.WHATSAPP_PKG);
                mShareIntentStatus.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mShareIntentStatus.putExtra(Intent.EXTRA_STREAM, mFileUri);
                startActivity(mShareIntentStatus);

            } else {
                Toast.makeText(this, Constants.WHTSAP_INSTAL, Toast.LENGTH_SHORT).show();
            }

        }

        // The delete action removes the file, clears its saved record only when
        // getsavesDatabysavedlist finds mvideoname, and then closes the screen. The removal is
        // keyed by the file name taken from mVideoPath.
        if (mClickedViewId == R.id.btndelete) {
            File file = new File(mVideoPath);
            FileOperation.deleteFile(new File(mVideoPath));
            boolean result = dbhelper.getsavesDatabysavedlist(mvideoname);
            if (result) {
                dbhelper.removeSingleSavedItem(file.getName());
            }
            onBackPressed();

        }
        // Sharing opens a system chooser so the user can pick any app that accepts the type given
        // by Constants.EXT_VIDEO.
        if (mClickedViewId == R.id.btnShare) {
            Intent videoShareIntent = new Intent(Intent.ACTION_SEND);
            videoShareIntent.setType(Constants.EXT_VIDEO);
            videoShareIntent.putExtra(Intent.EXTRA_STREAM, mFileUri);
            startActivity(Intent.createChooser(videoShareIntent, Constants.SHARE_ON));

        }
    }

    /**
     * A new InterstitialAd is created on each call, with its unit id read from a string resource.
     */
    private void loadInterstitialAd() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.full_video_screen_interstitial_placement));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(Constants.GOOGLE_TEST_DEVICE)
                .build();


        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown as soon as it loads, so it can appear while the video is already
                // playing.
                interstitial.show();

            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

        });
    }
}
