/*
 * Shows the image statuses from the shared recent list in a swipeable full-screen pager, and lets
 * the user share the current image, send it to WhatsApp, set it as something, or delete it.
 * onCreate copies the non-video entries of Constants.mRecentStatus into mImages, which the inner
 * adapter reads for its page count and content. The intent's IMG_POS extra picks the starting
 * page. Each button tap goes through onClick, which records the view id before onButtonClicked
 * acts on the page the pager currently shows. A banner ad loads on create, and interstitials are
 * requested at random on opening and on page changes.
 */
package com.lorbelix.whatsappstatussave.download.status.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorbelix.whatsappstatussave.download.status.MyApplication;
import com.lorbelix.whatsappstatussave.download.status.R;
import com.lorbelix.whatsappstatussave.download.status.model.ImageModel;
import com.lorbelix.whatsappstatussave.download.status.model.StatusModel;
import com.lorbelix.whatsappstatussave.download.status.utils.AppUtils;
import com.lorbelix.whatsappstatussave.download.status.utils.Constants;
import com.lorbelix.whatsappstatussave.download.status.utils.DBHelper;
import com.lorbelix.whatsappstatussave.download.status.utils.FileOperation;
import com.lorbelix.whatsappstatussave.download.status.utils.HackyViewPager;
import com.lorbelix.whatsappstatussave.download.status.utils.ReaderViewPagerTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class SaveImageViewerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Current pager index. It starts from the intent extra and is updated on page selection and
     * again just before a delete.
     */
    int selectedPos = 0;

    Toolbar toolbar;
    DBHelper dbhelper;
    LinearLayout lldelete;
    ImageModel selectedImageFile;
    Button btndelete, btnprofile, btnShare, btnWhatsApp;

    SharedPreferences.Editor editor;
    SharedPreferences preferences;

    HackyViewPager pager;
    /**
     * Id of the last tapped button. onButtonClicked branches on it, so onClick must set it before
     * the call.
     */
    int mClickedViewId;
    SimplePagerAdapter simplePagerAdapter;
    private AdView mAdView;
    private InterstitialAd interstitial;
    private RelativeLayout bannerlayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app-wide night setting kept by MyApplication before the layout is inflated,
        // so the views get the matching theme.
        if (MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        mClickedViewId = 0;
        setContentView(R.layout.activity_view_image1);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bannerlayout = findViewById(R.id.view_save_image_banner_layout);
        mAdView = findViewById(R.id.view_save_image_adView);

        AdRequest request = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").build();
        mAdView.loadAd(request);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // The banner container is shown only once an ad has actually loaded; a failed load
                // leaves it at its layout visibility.
                bannerlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int adError) {
                // Code to be executed when an ad request fails.
                Log.d("GADS", "Failed To Load Ad : " + adError);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });


        dbhelper = new DBHelper(getApplicationContext());

        lldelete = findViewById(R.id.llDelete);

        btndelete = findViewById(R.id.btnDelete);
        btndelete.setOnClickListener(this);

        btnprofile = findViewById(R.id.btnprofile);
        btnprofile.setOnClickListener(this);

        btnWhatsApp = findViewById(R.id.btnWhatsApp);
        btnWhatsApp.setOnClickListener(this);

        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        // Defaults to 0 when the extra is absent. It indexes mImages, which holds images only, and
        // ViewPager clamps an out-of-range value to a valid page.
        selectedPos = getIntent().getIntExtra(Constants.IMG_POS, 0);
        pager = findViewById(R.id.pager);
        /**** Collect only the image statuses ****/
        mImages = new ArrayList<>();
        // Video statuses are skipped, so pager positions differ from positions in mRecentStatus
        // whenever videos are present. Each kept entry becomes a new ImageModel with the same
        // path, name and selection flag.
        for (int i = 0; i < Constants.mRecentStatus.size(); i++) {
            if (!Constants.mRecentStatus.get(i).isVideo()) {
                StatusModel downloadData = Constants.mRecentStatus.get(i);
                ImageModel allImageData = new ImageModel();
                allImageData.setPath(downloadData.getPath());
                allImageData.setName(downloadData.getName());
                allImageData.setSelected(downloadData.isSelected());
                mImages.add(allImageData);
            }
        }
        simplePagerAdapter = new SimplePagerAdapter();
        // The adapter is attached before setCurrentItem because the pager needs its page count to
        // honour the starting index.
        pager.setAdapter(simplePagerAdapter);
        pager.setCurrentItem(selectedPos);


        pager.setPageTransformer(true, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll movement brings the bottom action bar into view.
                lldelete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageSelected(int pos) {
                selectedPos = pos;
                // Reads the item from the pager's current index, which equals pos once a page is
                // selected.
                selectedImageFile = mImages.get(pager.getCurrentItem());
                Random random = new Random();
                // nextInt(4) + 1 yields 1 to 4, so an interstitial is requested on roughly one
                // page change in four.
                int randNum = random.nextInt(4) + 1;
                if (randNum == 1) {
                    loadInterstitialAd();
                }
            }
        });
    /**** Open the preference file and read the stored ad setting ****/
        preferences = getSharedPreferences(Constants.PRFS_FILE, MODE_PRIVATE);
        editor = preferences.edit();

        String value = preferences.getString(Constants.ADMOB_ADS3, "");
        if (value == null || value.equals("")) {

        } else {

        }
        Random random = new Random();
        // nextInt(3) + 1 yields 1 to 3, giving one chance in three of an interstitial when the
        // screen opens.
        int randNum = random.nextInt(3) + 1;


        if (randNum == 1) {
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // The up arrow just closes this screen, the same as back.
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
    public void onClick(View v) {
        mClickedViewId = v.getId();
        onButtonClicked();
    }


    public void onButtonClicked() {

        // The item is reread from the pager because onPageSelected does not fire for the initial
        // page, so the field can still be null on the first page shown.
        selectedImageFile = mImages.get(pager.getCurrentItem());

        if (mClickedViewId == R.id.btnWhatsApp) {

            String whatsappPackageName = Constants.WHATSAPP_PKG;

            // The intent targets the WhatsApp package directly, which would find no activity if
            // the app were absent; in that case a toast is shown instead.
            if (AppUtils.isPackageInstalled(this, whatsappPackageName)) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType(Constants.EXT_IMAGE);
                shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
                // The file goes as the stream URI from AppUtils.getFileUri, and the share caption
                // rides along in EXTRA_TEXT.
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(this, new File(selectedImageFile.getPath())));
                shareIntent.setPackage(whatsappPackageName);
                startActivity(shareIntent);
            } else {
                Toast.makeText(this, Constants.WHTSAP_INSTAL, Toast.LENGTH_SHORT)
                        .show();
            }

        }
        if (mClickedViewId == R.id.btnShare) {


            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(Constants.EXT_IMAGE);
            shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(this, new File(selectedImageFile.getPath())));
            shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
            // Same content as the WhatsApp branch but with no package, wrapped in a chooser so the
            // user picks the target app.
            startActivity(Intent.createChooser(shareIntent, Constants.SHARE_IMG));

        }
        if (mClickedViewId == R.id.btnprofile) {

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            // ACTION_ATTACH_DATA offers apps that can take the image for another use. The content
            // URI comes from FileProvider under the given authority, and the read-grant flag lets
            // the chosen app open it.
            intent.setDataAndType(FileProvider.getUriForFile(SaveImageViewerActivity.this, "com.lorbelix.whatsappstatussave.download.status.provider", new File(selectedImageFile.getPath())), "image/jpg");
            intent.putExtra("mimeType", "image/jpg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent, "Set As"), 200);

        }


        if (mClickedViewId == R.id.btnDelete) {

            try {

                // The index is read once here so the file on disk, the database row and the list
                // entry all refer to the same page.
                selectedPos = pager.getCurrentItem();

                // The file is deleted first. Any exception in this block is caught and printed, so
                // if the deletion throws, the list and the pager stay unchanged.
                FileOperation.deleteFile(new File(mImages.get(selectedPos).getPath()));
                // This uses selectedImageFile, the item just deleted, before the adapter is
                // notified: the page change that follows reassigns it.
                if (dbhelper.getsavesDatabysavedlist(selectedImageFile.getName())) {
                    // Removes the saved-list record only when the database reports one for this
                    // name.
                    dbhelper.removeSingleSavedItem(selectedImageFile.getName());
                }
                mImages.remove(selectedPos);
                // Makes the pager re-query getCount and getItemPosition for its live pages,
                // dropping the removed one.
                simplePagerAdapter.notifyDataSetChanged();
                // When the last image is gone there is nothing left to page through, so the screen
                // closes.
                if (mImages.size() <= 0) {
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Image-only list backing the adapter. onCreate fills it and deletes shrink it.
     */
    ArrayList<ImageModel> mImages = new ArrayList<>();

    /**
     * Builds one zoomable PhotoView page per mImages entry, loading each image by its file path.
     */
    public class SimplePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            LayoutInflater inflater = LayoutInflater.from(SaveImageViewerActivity.this);
            // Inflated with no parent because instantiateItem must attach the page to the
            // container itself, which it does a few lines below.
            View layout = inflater.inflate(R.layout.imageview_row, null);

            PhotoView ivThumb = layout.findViewById(R.id.imgDisplay);

            // Glide loads the file asynchronously into the view, so the page can appear before its
            // bitmap does.
            Glide.with(collection.getContext()).load(mImages.get(position).getPath()).into(ivThumb);
            collection.addView(layout);
            // The inflated view itself is the page key, which is why isViewFromObject compares by
            // identity.
            return layout;
        }


        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public int getItemPosition(Object object) {
            if (mImages.contains(object)) {
                return mImages.indexOf(object);
            } else {
                // POSITION_NONE tells the pager to destroy this page and rebuild it through
                // instantiateItem after a data-set change.
                return POSITION_NONE;
            }
        }


    }

    /**
     * Each call creates a new interstitial and overwrites the field. The ad is shown as soon as it
     * loads, with no separate show step.
     */
    private void loadInterstitialAd() {
        final InterstitialAd ad = new InterstitialAd(SaveImageViewerActivity.this);
        interstitial = ad;

        interstitial.setAdUnitId(getResources().getString(R.string.full_save_screen_interstitial_placement));
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice("YOUR_TEST_DEVICE_ID_2").
                addTestDevice("YOUR_TEST_DEVICE_ID_1").build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the ad through the final local reference captured at creation, so the
                // display waits for this particular load to finish.
                ad.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }
}
