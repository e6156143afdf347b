/*
 * Keeps three shared lists in Constants filled from shared storage and shows one of them in a
 * grid. onResume and a granted permission both call loadStatuses. It rescans the status folder
 * through scanStatuses and the camera folder for saved files, then tells StatusAdapter to redraw.
 * selectedTab decides which list getCount, pathAt and onItemClick read, so all three must agree on
 * the tab. Positions handed to the viewers are indexes into those same Constants lists.
 */
package com.lorbelix.whatsappstatussave.download.status;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.lorbelix.whatsappstatussave.download.status.activity.ImageViewerActivity;
import com.lorbelix.whatsappstatussave.download.status.activity.SaveImageViewerActivity;
import com.lorbelix.whatsappstatussave.download.status.activity.Setting_Screen_Activity;
import com.lorbelix.whatsappstatussave.download.status.activity.VideoViewerActivity;
import com.lorbelix.whatsappstatussave.download.status.model.ImageModel;
import com.lorbelix.whatsappstatussave.download.status.model.StatusModel;
import com.lorbelix.whatsappstatussave.download.status.model.VideoModel;
import com.lorbelix.whatsappstatussave.download.status.utils.Constants;
import com.lorbelix.whatsappstatussave.download.status.utils.SharedPreferences;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The start screen: one grid over the status pictures, the status videos or the saved statuses,
 * chosen by three buttons. A tap opens the matching viewer. The lists are reloaded each time the
 * screen comes back, so saves and deletes show.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Both are requested together on first start, but only READ is checked before loading, so a
     * denied WRITE alone does not block the lists.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    GridView gridStatus;
    /**
     * Created with the activity, so it exists before onCreate sets it on the grid; it holds no
     * data of its own and reads the Constants lists on every call.
     */
    StatusAdapter statusAdapter = new StatusAdapter();
    /**
     * Holds the id of the tab button last chosen, not a tab index. It starts on pictures, so
     * getCount has a list to read before any click.
     */
    int selectedTab = R.id.btnPictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.btnPictures).setOnClickListener(this);
        findViewById(R.id.btnVideos).setOnClickListener(this);
        findViewById(R.id.btnSaved).setOnClickListener(this);
        gridStatus = findViewById(R.id.gridStatus);
        gridStatus.setAdapter(statusAdapter);
        gridStatus.setOnItemClickListener(this);
        // Sets the buttons' enabled states right away; the lists themselves stay as they were
        // until onResume loads them.
        showTab(R.id.btnPictures);

        // Asked only after the grid is set up, so a denial leaves an empty but working grid; the
        // answer comes back through onRequestPermissionsResult.
        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Columns are worked out on every resume, so a Thumbnail choice made on the settings
        // screen applies on return, and the orientation is read each time.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        gridStatus.setNumColumns(gridColumns(
                SharedPreferences.getSharedPrefData(this, SharedPreferences.gridColumn), landscape));
        // Without read permission the lists keep whatever they held before; loading then waits for
        // the permission result.
        if (hasStoragePermission()) {
            loadStatuses();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasStoragePermission()) {
            loadStatuses();
        }
    }

    private boolean hasStoragePermission() {
        // Only READ_EXTERNAL_STORAGE decides whether scanning is tried.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The Thumbnail setting's label gives 2, 3 or 4 columns in portrait and two more in
     * landscape; anything else, such as nothing chosen yet, gives 2 (4 in landscape).
     */
    public static int gridColumns(String choice, boolean landscape) {
        int portrait = 2;
        if (Constants.PORTRAIT_OF_THREE.equals(choice)) {
            portrait = 3;
        } else if (Constants.PORTRAIT_OF_FOUR.equals(choice)) {
            portrait = 4;
        }
        // Example: PORTRAIT_OF_THREE in landscape gives 3 + 2 = 5. A null choice fails both equals
        // checks and gives 2.
        return landscape ? portrait + 2 : portrait;
    }

    /**
     * Rebuilds all three shared lists: first the status folder's pictures and videos, then the
     * saved files in the camera folder. Clearing before filling keeps a reload from doubling
     * entries.
     */
    private void loadStatuses() {
        scanStatuses(Constants.mRecentImageList, Constants.mRecentVideoList);
        Constants.mRecentStatus.clear();
        // The File is turned into its path by string concatenation, so Constants.camera must begin
        // with a separator to name a subfolder of DCIM.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + Constants.camera);
        for (File file : newestFirst(camera)) {
            String name = file.getName();
            // Only names with the save prefixes are listed, so other camera files are left out. A
            // prefixed file with any extension is kept and counts as a picture unless its name
            // ends in a video extension.
            if (name.startsWith(Constants.IMG_PREFIX) || name.startsWith(Constants.VDI_PREFIX)) {
                StatusModel status = new StatusModel();
                status.setPath(file.getAbsolutePath());
                status.setName(name);
                status.setVideo(isVideo(name));
                Constants.mRecentStatus.add(status);
            }
        }
        // One notify covers all three lists, since the adapter reads whichever list the tab picks.
        statusAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the lists with the pictures and videos of the status folder on shared storage, newest
     * first. The start screen and both alarm receivers read the folder through this.
     */
    public static void scanStatuses(List<ImageModel> images, List<VideoModel> videos) {
        // The lists are cleared in place rather than replaced, so every holder of the same list
        // object sees the new contents; a missing folder leaves both empty.
        images.clear();
        videos.clear();
        for (File file : newestFirst(new File(Environment.getExternalStorageDirectory() + Constants.WHATSAPP_PATH))) {
            String name = file.getName();
            // Videos are checked first. A name ending in none of the five extensions, such as
            // notes.txt, is skipped, and endsWith is case sensitive, so an extension written in
            // another case is skipped too.
            if (isVideo(name)) {
                VideoModel video = new VideoModel();
                video.setPath(file.getAbsolutePath());
                video.setName(name);
                videos.add(video);
            } else if (name.endsWith(Constants.JPG) || name.endsWith(Constants.PNG) || name.endsWith(Constants.JPEG)) {
                ImageModel image = new ImageModel();
                image.setPath(file.getAbsolutePath());
                image.setName(name);
                images.add(image);
            }
        }
    }

    /**
     * Both scans use this one rule, so the saved list's video flag and the status videos list
     * split files the same way.
     */
    private static boolean isVideo(String name) {
        return name.endsWith(Constants.MP4) || name.endsWith(Constants.GP);
    }

    /** The folder's files, newest first; none when the folder is missing. */
    private static List<File> newestFirst(File folder) {
        // listFiles returns null when the folder is missing or cannot be read. The filter keeps
        // plain files and drops subfolders.
        File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            return Collections.emptyList();
        }
        // Newer modification times sort first: times of 1 s, 3 s and 2 s come out as 3 s, 2 s, 1
        // s. Files with equal times stay in the order listFiles gave, which is not fixed.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // A fixed-size view of the array; callers only iterate it.
        return Arrays.asList(files);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // Settings can change the column count, which onResume applies when this screen
            // returns.
            startActivity(new Intent(this, Setting_Screen_Activity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Only the three tab buttons have this listener, so the clicked view's id doubles as the
        // tab.
        showTab(view.getId());
    }

    /** The chosen tab's button is disabled, so it stands apart from the two others. */
    private void showTab(int tab) {
        selectedTab = tab;
        findViewById(R.id.btnPictures).setEnabled(tab != R.id.btnPictures);
        findViewById(R.id.btnVideos).setEnabled(tab != R.id.btnVideos);
        findViewById(R.id.btnSaved).setEnabled(tab != R.id.btnSaved);
        // The grid must redraw, since getCount and getView now read another list.
        statusAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pictures and videos tabs pass the grid position straight through, since the grid
        // shows those lists in the same order. The saved tab mixes both kinds, so the chosen entry
        // decides the viewer.
        Intent intent;
        if (selectedTab == R.id.btnPictures) {
            intent = new Intent(this, ImageViewerActivity.class).putExtra(Constants.IMG_POS, position);
        } else if (selectedTab == R.id.btnVideos) {
            intent = new Intent(this, VideoViewerActivity.class).putExtra(Constants.VIDEO_POS, position);
        } else {
            StatusModel status = Constants.mRecentStatus.get(position);
            if (status.isVideo()) {
                // The video keeps its position in the mixed list and is sent with its path and
                // name. FROM_ALL_STATUS marks that it came from the saved tab.
                intent = new Intent(this, VideoViewerActivity.class)
                        .putExtra(Constants.FROM_ALL_STATUS, true)
                        .putExtra(Constants.VIDEO_POS, position)
                        .putExtra(Constants.VIDEOPATH, status.getPath())
                        .putExtra(Constants.VIDEONAME, status.getName());
            } else {
                // The saved-picture viewer pages over the saved pictures only.
                int picturePosition = 0;
                // Counts the pictures before the tapped entry. Example: a saved list of picture,
                // video, picture with a tap at 2 gives 1.
                for (int i = 0; i < position; i++) {
                    if (!Constants.mRecentStatus.get(i).isVideo()) {
                        picturePosition++;
                    }
                }
                intent = new Intent(this, SaveImageViewerActivity.class).putExtra(Constants.IMG_POS, picturePosition);
            }
        }
        startActivity(intent);
    }

    /**
     * Maps a grid position to a file of the current tab's list. It throws when the position is
     * past that list's end, so it has to run under the same tab that getCount answered for.
     */
    private String pathAt(int position) {
        if (selectedTab == R.id.btnPictures) {
            return Constants.mRecentImageList.get(position).getPath();
        } else if (selectedTab == R.id.btnVideos) {
            return Constants.mRecentVideoList.get(position).getPath();
        }
        return Constants.mRecentStatus.get(position).getPath();
    }

    /** The grid's cells: square thumbnails of the chosen tab's list. */
    class StatusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Must read the same list as pathAt, or getView would ask for positions that list
            // lacks.
            if (selectedTab == R.id.btnPictures) {
                return Constants.mRecentImageList.size();
            } else if (selectedTab == R.id.btnVideos) {
                return Constants.mRecentVideoList.size();
            }
            return Constants.mRecentStatus.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is the file path string, not the model object.
            return pathAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; the lists carry no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is, and Glide loading into its ImageView replaces
            // the picture the cell showed before.
            View cell = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_status, parent, false);
            Glide.with(MainActivity.this).load(pathAt(position)).into((ImageView) cell.findViewById(R.id.imgThumb));
            return cell;
        }
    }
}
