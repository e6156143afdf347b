/*
 * Robolectric tests that build the real MainActivity over Device's temp storage. They check the
 * lists' contents and order, the intent a tap sends on each tab, the reload on resume and the
 * clearing of stale lists. They also cover the permission gate, the column count and the settings
 * menu. Each test starts from Device.setUp, so storage is empty and permissions are granted unless
 * the test changes them.
 */
package com.lorbelix.whatsappstatussave.download.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;

import com.lorbelix.whatsappstatussave.download.status.activity.ImageViewerActivity;
import com.lorbelix.whatsappstatussave.download.status.activity.SaveImageViewerActivity;
import com.lorbelix.whatsappstatussave.download.status.activity.Setting_Screen_Activity;
import com.lorbelix.whatsappstatussave.download.status.activity.VideoViewerActivity;
import com.lorbelix.whatsappstatussave.download.status.model.ImageModel;
import com.lorbelix.whatsappstatussave.download.status.model.StatusModel;
import com.lorbelix.whatsappstatussave.download.status.model.VideoModel;
import com.lorbelix.whatsappstatussave.download.status.utils.Constants;
import com.lorbelix.whatsappstatussave.download.status.utils.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.setUp();
    }

    /** How many cells the tab's grid shows. */
    static int count(MainActivity activity, int tab) {
        // Clicking the tab button goes through onClick, so the adapter switches lists as it would
        // for a user.
        activity.findViewById(tab).performClick();
        return ((GridView) activity.findViewById(R.id.gridStatus)).getAdapter().getCount();
    }

    static Intent tap(MainActivity activity, int tab, int position) {
        activity.findViewById(tab).performClick();
        GridView grid = activity.findViewById(R.id.gridStatus);
        // performItemClick calls the grid's listener with a null view, which onItemClick never
        // reads.
        grid.performItemClick(null, position, position);
        // Takes the intent the tap asked to start off Robolectric's queue without launching it, so
        // each tap is read once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheFoldersNewestFirstAndTapsOpenTheViewers() throws Exception {
        File status = Device.statusFolder(), camera = Device.cameraFolder();
        // Times of 1, 3 and 2 seconds put new.png before old.jpg. notes.txt has none of the
        // accepted extensions and must be skipped.
        Device.write(status, "old.jpg", 1);
        Device.write(status, "new.png", 3);
        Device.write(status, "clip.3gp", 2);
        Device.write(status, "notes.txt", 4);
        // The test expects three saved entries, so holiday.jpg, though newest, must fail the
        // prefix check.
        Device.write(camera, "wa_img_1.jpg", 1);
        Device.write(camera, "wa_video_2.mp4", 2);
        Device.write(camera, "wa_img_3.jpg", 3);
        Device.write(camera, "holiday.jpg", 4);
        // setup runs create, start and resume, so onResume has loaded the lists before the
        // asserts.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals("new.png", Constants.mRecentImageList.get(0).getName());
        assertEquals("old.jpg", Constants.mRecentImageList.get(1).getName());
        assertEquals(2, Constants.mRecentImageList.size());
        assertEquals("clip.3gp", Constants.mRecentVideoList.get(0).getName());
        assertEquals(1, Constants.mRecentVideoList.size());
        assertEquals(3, Constants.mRecentStatus.size());
        assertEquals("wa_img_3.jpg", Constants.mRecentStatus.get(0).getName());
        // By time the saved list is wa_img_3, wa_video_2, wa_img_1, so position 1 is the video.
        assertTrue(Constants.mRecentStatus.get(1).isVideo());

        // On the pictures and videos tabs the grid position is passed through unchanged.
        Intent picture = tap(activity, R.id.btnPictures, 1);
        assertEquals(ImageViewerActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(1, picture.getIntExtra(Constants.IMG_POS, -1));
        Intent video = tap(activity, R.id.btnVideos, 0);
        assertEquals(VideoViewerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(0, video.getIntExtra(Constants.VIDEO_POS, -1));
        Intent savedVideo = tap(activity, R.id.btnSaved, 1);
        assertEquals(VideoViewerActivity.class.getName(), savedVideo.getComponent().getClassName());
        assertTrue(savedVideo.getBooleanExtra(Constants.FROM_ALL_STATUS, false));
        assertEquals(1, savedVideo.getIntExtra(Constants.VIDEO_POS, -1));
        assertEquals(new File(camera, "wa_video_2.mp4").getAbsolutePath(), savedVideo.getStringExtra(Constants.VIDEOPATH));
        assertEquals("wa_video_2.mp4", savedVideo.getStringExtra(Constants.VIDEONAME));
        // Position 2 is wa_img_1, with one picture before it in the saved list, so the picture
        // viewer is given 1.
        Intent savedPicture = tap(activity, R.id.btnSaved, 2);
        assertEquals(SaveImageViewerActivity.class.getName(), savedPicture.getComponent().getClassName());
        assertEquals(1, savedPicture.getIntExtra(Constants.IMG_POS, -1));

        // a save made elsewhere shows when the screen comes back
        Device.write(camera, "wa_img_5.jpg", 5);
        // Pausing and resuming runs onResume again, which rescans both folders.
        controller.pause().resume();
        assertEquals("wa_img_5.jpg", Constants.mRecentStatus.get(0).getName());
        // Four is the three earlier saved files plus the new one at second 5.
        assertEquals(4, count(activity, R.id.btnSaved));
    }

    @Test
    public void anEmptyStatusFolderListsNothing() {
        // lists of an earlier load, whose files are gone
        Constants.mRecentImageList.add(new ImageModel());
        Constants.mRecentVideoList.add(new VideoModel());
        Constants.mRecentStatus.add(new StatusModel());
        // The storage is empty, so it is onResume's scan that must clear these entries although it
        // finds no files.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Constants.mRecentImageList.isEmpty());
        assertTrue(Constants.mRecentVideoList.isEmpty());
        assertTrue(Constants.mRecentStatus.isEmpty());
        // The adapter's count follows the cleared list.
        assertEquals(0, count(activity, R.id.btnPictures));
    }

    @Test
    public void loadsOnlyOnceStoragePermissionIsGranted() throws Exception {
        Device.write(Device.statusFolder(), "a.jpg", 1);
        // Only READ is denied, and hasStoragePermission checks READ alone, so loading is blocked.
        shadowOf(Device.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Constants.mRecentImageList.isEmpty());
        // READ comes first in STORAGE_PERMISSIONS, so it is the first permission requested.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Granting before the callback matters: onRequestPermissionsResult checks the permission
        // again instead of reading the grant array.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, Constants.mRecentImageList.size());
    }

    @Test
    public void gridColumnsFollowTheThumbnailSetting() {
        // The choices map to 2 + 0, 3 + 0 and 4 + 2; an unknown choice falls back to 2, or 4 in
        // landscape.
        assertEquals(2, MainActivity.gridColumns(Constants.PORTRAIT_OF_TWO, false));
        assertEquals(3, MainActivity.gridColumns(Constants.PORTRAIT_OF_THREE, false));
        assertEquals(6, MainActivity.gridColumns(Constants.PORTRAIT_OF_FOUR, true));
        assertEquals(2, MainActivity.gridColumns("0", false));
        assertEquals(4, MainActivity.gridColumns("0", true));

        // Stored before the activity is built, so the first onResume reads it.
        SharedPreferences.setSharedPrefData(Device.app(), SharedPreferences.gridColumn, Constants.PORTRAIT_OF_FOUR);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((GridView) activity.findViewById(R.id.gridStatus)).getNumColumns());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeAddsTwoColumns() {
        SharedPreferences.setSharedPrefData(Device.app(), SharedPreferences.gridColumn, Constants.PORTRAIT_OF_THREE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The land qualifier makes the configuration landscape, so PORTRAIT_OF_THREE gives 3 + 2 =
        // 5 columns.
        assertEquals(5, ((GridView) activity.findViewById(R.id.gridStatus)).getNumColumns());
    }

    @Test
    public void theMenuOpensSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem goes through onOptionsItemSelected with the settings item's id.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(Setting_Screen_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
