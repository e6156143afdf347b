/*
 * Shows the shared recent-image list as a swipeable full-screen pager, opened at the position
 * passed in the launching intent. onCreate wires the toolbar, a banner ad, the action buttons and
 * the pager. Both a page listener and a check at startup ask DBHelper, by image name, whether the
 * visible image was saved, and switch between the download row and the already-downloaded row.
 * Each click stores the view id, and onButtonClicked re-reads the current pager item and acts on
 * that id. Interstitial ads are requested at random on open and on page selection, and each one is
 * shown as soon as it loads.
 */
package com.lorbelix.whatsappstatussave.download.status.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorbelix.whatsappstatussave.download.status.MyApplication;
import com.lorbelix.whatsappstatussave.download.status.R;
import com.lorbelix.whatsappstatussave.download.status.adapter.ImagevViewAdapter;
import com.lorbelix.whatsappstatussave.download.status.model.ImageModel;
import com.lorbelix.whatsappstatussave.download.status.utils.AppUtils;
import com.lorbelix.whatsappstatussave.download.status.utils.Constants;
import com.lorbelix.whatsappstatussave.download.status.utils.DBHelper;
import com.lorbelix.whatsappstatussave.download.status.utils.FileOperation;
import com.lorbelix.whatsappstatussave.download.status.utils.HackyViewPager;
import com.lorbelix.whatsappstatussave.download.status.utils.ReaderViewPagerTransformer;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class ImageViewerActivity extends AppCompatActivity implements View.OnClickListener {
    HackyViewPager pager;
    ImageModel selectedImageFile;
    /**
     * Starts as the intent position and is updated on page selection; click handling does not read
     * it and uses pager.getCurrentItem() instead.
     */
    int selectedPos = 0;
    /**
     * Written by onClick just before onButtonClicked runs, and that method reads only this field
     * to decide which action to take.
     */
    int mClickedViewId = 0;
    ImagevViewAdapter imagevViewAdapter;
    Button btnDownload, btnDownload1, btnShare, btnWhatsApp, btnProfile, btnDelete;
    /**
     * llDownload is meant for images not yet saved and lldownload1 for saved ones; every place
     * that updates them shows one and hides the other.
     */
    LinearLayout llDownload, lldownload1;
    DBHelper dbhelper;
    /**
     * Replaced by each loadInterstitialAd call; the load listener shows its own local reference
     * rather than this field.
     */
    private InterstitialAd interstitial;
    private AdView mAdView;
    private RelativeLayout bannerlayout;
    Toolbar toolbar;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The night mode is chosen before setContentView so the layout is inflated with the
        // matching theme.
        if(MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setContentView(R.layout.activity_view_image);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here because setSupportActionBar was just called with the inflated toolbar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bannerlayout = findViewById(R.id.view_image_banner_layout);
        mAdView = findViewById(R.id.view_image_adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Constants.GOOGLE_TEST_DEVICE).build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner container is revealed only after an ad arrives; if loading fails,
                // only the error code is logged and the container keeps its layout visibility.
                bannerlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("GADS", "Failed To Load Ad : " + i);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });

        dbhelper = new DBHelper(getApplicationContext());

        btnDownload = findViewById(R.id.btnDownload);
        btnDownload1 = findViewById(R.id.btnDownload1);
        btnDownload1.setOnClickListener(this);
        llDownload = findViewById(R.id.llDownload);
        lldownload1 = findViewById(R.id.llDownload1);
        btnDelete = findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);

        btnProfile = findViewById(R.id.btnprofile);
        btnProfile.setOnClickListener(this);
        btnWhatsApp = findViewById(R.id.btnWhatsApp);
        btnWhatsApp.setOnClickListener(this);
        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        // Falls back to the first image when the extra is absent.
        selectedPos = getIntent().getIntExtra(Constants.IMG_POS, 0);
        pager = findViewById(R.id.pager);
        // The adapter, the DB checks and every click action all index the same static list, so it
        // must be filled, and keep its order, before this activity starts; if it is empty, the
        // startup check below throws on get.
        imagevViewAdapter = new ImagevViewAdapter(this, Constants.mRecentImageList);
        pager.setAdapter(imagevViewAdapter);
        imagevViewAdapter.notifyDataSetChanged();
        // Set after the adapter is attached so the position can be resolved against the list.
        pager.setCurrentItem(selectedPos);

        pager.setPageTransformer(true, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Runs over and over during a drag and queries the database each time, so the row
                // can switch while the page is still moving.
                boolean isDownloaded = dbhelper.getsavesData(Constants.mRecentImageList.get(pager.getCurrentItem()).getName());
                if (isDownloaded) {
                    llDownload.setVisibility(View.GONE);
                    lldownload1.setVisibility(View.VISIBLE);

                } else {
                    lldownload1.setVisibility(View.GONE);
                    llDownload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int i) {
                selectedPos = i;
                // Kept for reference only; onButtonClicked fetches the current item again anyway.
                selectedImageFile = Constants.mRecentImageList.get(pager.getCurrentItem());
                Random rand=new Random();
                // nextInt(4) + 1 yields 1 to 4, so only a draw of 1 requests an ad, about one page
                // selection in four.
                int no=rand.nextInt(4)+1;
                if(no==1 )
                {
                    loadInterstitialAd();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The listener was added after setCurrentItem, so it never saw the opening page; the row
        // for that page is set here instead.
        boolean isDownloaded = dbhelper.getsavesData(Constants.mRecentImageList.get(pager.getCurrentItem()).getName());
        if (isDownloaded) {
            llDownload.setVisibility(View.GONE);
            lldownload1.setVisibility(View.VISIBLE);
        } else {
            lldownload1.setVisibility(View.GONE);
            llDownload.setVisibility(View.VISIBLE);
        }
        btnDownload.setOnClickListener(this);

        preferences= getSharedPreferences(Constants.PRFS_FILE, Context.MODE_PRIVATE);

        editor= preferences.edit();

        preferences.getString(Constants.ADMOB_ADS1,"").equals("");

        Random rand=new Random();
        // nextInt(3) + 1 yields 1 to 3, so there is a one-in-three chance of an interstitial when
        // the viewer opens.
        int no=rand.nextInt(3)+1;
        if(no==1 )
        {
            loadInterstitialAd();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the viewer just as back does.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // The id is stored in a field rather than passed along, so onButtonClicked depends on this
        // assignment happening first.
        mClickedViewId = view.getId();
        onButtonClicked();
    }

    private void onButtonClicked() {
        // Read at click time so the action applies to whichever page is visible, not to the last
        // selected one.
        selectedImageFile = Constants.mRecentImageList.get(pager.getCurrentItem());

        if (mClickedViewId == R.id.btnDownload) {
            try {
                File srcFile = new File(selectedImageFile.getPath());
                // The destination file comes from FileOperation using the image prefix, so the
                // saved name differs from the source name.
                File destFile = FileOperation.getDestinationImagePath(ImageViewerActivity.this,
                        Constants.IMG_PREFIX);
                // The database insert, the list flag and the row switch run only if the copy
                // returns without throwing, so a failed copy records and shows nothing.
                FileOperation.copy(srcFile, destFile);

                // Stores the source name with the saved file name; getsavesData later looks images
                // up by that source name.
                dbhelper.insertdata(selectedImageFile.getName(), destFile.getName());
                // The flag is set on the shared list entry, so other code reading the list sees
                // the image as saved.
                Constants.mRecentImageList.get(pager.getCurrentItem()).setIsdownloaded(true);

                Toast.makeText(getApplicationContext(), Constants.IMG_DOWNLOAD, Toast.LENGTH_SHORT).show();
                findViewById(R.id.llDownload).setVisibility(View.GONE);
                findViewById(R.id.llDownload1).setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mClickedViewId == R.id.btnWhatsApp) {
            String packageName = Constants.WHATSAPP_PKG;
            // Checks for WhatsApp before building the intent; otherwise the user gets a toast and
            // nothing is sent.
            if (AppUtils.isPackageInstalled(ImageViewerActivity.this, packageName)) {
                Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                whatsAppIntent.setType(Constants.EXT_IMAGE);
                whatsAppIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
                // Shares the original status file through AppUtils.getFileUri, not the copy made
                // by a download.
                whatsAppIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ImageViewerActivity.this, new File(selectedImageFile.getPath())));
                // Limiting the intent to the WhatsApp package skips the app chooser.
                whatsAppIntent.setPackage(packageName);
                startActivity(whatsAppIntent);
            } else {
                Toast.makeText(ImageViewerActivity.this, Constants.WHTSAP_INSTAL, Toast.LENGTH_SHORT).show();
            }
        }
        if (mClickedViewId == R.id.btnShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(Constants.EXT_IMAGE);
            intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ImageViewerActivity.this, new File(selectedImageFile.getPath())));
            intent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
            // A chooser lets the user pick any app that accepts an image send.
            startActivity(Intent.createChooser(intent, Constants.SHARE_IMG));
        }

        if (mClickedViewId == R.id.btnprofile) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            // A content URI from FileProvider, together with the read-grant flag added below, lets
            // the receiving app open the file without direct file access.
            intent.setDataAndType(FileProvider.getUriForFile(this,
                    "com.lorbelix.whatsappstatussave.download.status.provider", new File(selectedImageFile.getPath())),
                    "image/jpg");
            intent.putExtra("mimeType", "image/jpg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Starts a chooser labelled Set As with request code 200.
            startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
        }
        if (mClickedViewId == R.id.btnDownload1) {

            // The already-downloaded button only shows a toast, because the copy exists already.
            Toast.makeText(getApplicationContext(), "Already Downloaded", Toast.LENGTH_LONG).show();
        }

    }

    private void loadInterstitialAd() {
        // A fresh ad object is built on every call; the final local lets the listener show the ad
        // it loaded even if a later call has replaced the field.
        final InterstitialAd ad = new InterstitialAd(ImageViewerActivity.this);
        interstitial = ad;
        interstitial.setAdUnitId(getResources().getString(R.string.full_image_screen_interstitial_placement));
        // The request registers two test devices so those devices receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(Constants.GOOGLE_TEST_DEVICE).build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad that loaded is shown as soon as it loads, which can be mid-swipe or after
                // the user has moved on.
                ad.show();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });




    }


}
