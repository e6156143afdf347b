/*
 * Opens each viewer activity from the Intent that a tap in MainActivity produces and checks its
 * buttons: download, share, set-as and delete, together with the file and the DBHelper record each
 * one changes. open builds a new MainActivity for every call, so its tabs are reread from the
 * folders and a viewer opened after a save shows the status as saved. Device.write gives each file
 * its own name as content, which content() reads back to tell which status a saved copy came from.
 */
package com.lorbelix.whatsappstatussave.download.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lorbelix.whatsappstatussave.download.status.activity.ImageViewerActivity;
import com.lorbelix.whatsappstatussave.download.status.activity.SaveImageViewerActivity;
import com.lorbelix.whatsappstatussave.download.status.activity.VideoViewerActivity;
import com.lorbelix.whatsappstatussave.download.status.utils.AppUtils;
import com.lorbelix.whatsappstatussave.download.status.utils.Constants;
import com.lorbelix.whatsappstatussave.download.status.utils.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    /**
     * The test's own DBHelper, used to seed records and to check what the viewers wrote.
     */
    DBHelper db;

    /** The viewers a test opened: their pagers read the shared lists, which the next test refills. */
    private final List<ActivityController<?>> viewers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        db = new DBHelper(Device.app());
    }

    /** Leaves each viewer, as the back key does. */
    @After
    public void closeViewers() {
        viewers.forEach(ActivityController::close);
    }

    /** Opens the viewer that MainActivity starts for a tap on the tab's cell. */
    private <T extends Activity> T open(Class<T> viewer, int tab, int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = MainActivityTest.tap(main, tab, position);
        // A tap routed to another viewer fails here rather than later.
        assertEquals(viewer.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(viewer, intent).setup();
        viewers.add(controller);
        return controller.get();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The camera folder may not exist before the first save; listFiles then gives null, which is
     * read here as no saved files.
     */
    private static File[] saved() {
        File[] files = Device.cameraFolder().listFiles();
        return files == null ? new File[0] : files;
    }

    private static String content(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void statusPictureDownloadsOnceAndSwipes() throws Exception {
        File source = Device.write(Device.statusFolder(), "a.jpg", 1);
        Device.write(Device.statusFolder(), "b.jpg", 2);
        // Position 1 is a.jpg here, as the saved copy's content shows below.
        ImageViewerActivity viewer = open(ImageViewerActivity.class, R.id.btnPictures, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no ad is delivered", shown(viewer, R.id.view_image_banner_layout));
        // This is a status, not a saved file, so there is no delete button, only the download row.
        assertFalse(shown(viewer, R.id.btnDelete));
        assertTrue(shown(viewer, R.id.llDownload));

        // With its source gone the copy fails, and the screen keeps the download row rather than
        // showing a save.
        assertTrue(source.delete());
        viewer.findViewById(R.id.btnDownload).performClick();
        assertTrue("a failed copy shows no saved row", shown(viewer, R.id.llDownload));
        assertFalse(shown(viewer, R.id.llDownload1));
        Device.write(Device.statusFolder(), "a.jpg", 1);
        viewer.findViewById(R.id.btnDownload).performClick();
        assertEquals(1, saved().length);
        // The saved name is wa_img_, then seventeen digits, then the source's .jpg, and the copy
        // holds the source's bytes.
        assertTrue(saved()[0].getName().matches("wa_img_\\d{17}\\.jpg"));
        assertEquals("a.jpg", content(saved()[0]));
        assertTrue(db.getsavesData("a.jpg"));
        assertEquals(Constants.IMG_DOWNLOAD, ShadowToast.getTextOfLatestToast());
        assertTrue(shown(viewer, R.id.llDownload1));
        assertFalse(shown(viewer, R.id.llDownload));
        viewer.findViewById(R.id.btnDownload1).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());

        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(0, false);
        // Paging to b.jpg, which is not yet saved, brings back the download row: the rows follow
        // the current page.
        assertTrue(shown(viewer, R.id.llDownload));

        // A fresh viewer on a.jpg reads its saved state from the record and shows the saved row at
        // once.
        ImageViewerActivity reopened = open(ImageViewerActivity.class, R.id.btnPictures, 1);
        assertTrue(shown(reopened, R.id.llDownload1));
        assertFalse(shown(reopened, R.id.llDownload));
    }

    @Test
    public void statusPictureSharesToTheMessengerOnlyWhenInstalled() throws Exception {
        Device.write(Device.statusFolder(), "a.jpg", 1);
        ImageViewerActivity viewer = open(ImageViewerActivity.class, R.id.btnPictures, 0);
        // Before Device's install call the messenger is missing, so the tap gives a toast and
        // starts no activity.
        viewer.findViewById(R.id.btnWhatsApp).performClick();
        assertEquals(Constants.WHTSAP_INSTAL, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());

        Device.installWhatsApp();
        viewer.findViewById(R.id.btnWhatsApp).performClick();
        Intent whatsApp = shadowOf(viewer).getNextStartedActivity();
        // Once the messenger is installed, the intent goes to WHATSAPP_PKG with a content Uri from
        // the app's own provider authority.
        assertEquals(Constants.WHATSAPP_PKG, whatsApp.getPackage());
        Uri stream = whatsApp.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lorbelix.whatsappstatussave.download.status.provider", stream.getAuthority());

        // Share and set-as each wrap their intent in a chooser and pass the same Uri, as a stream
        // and as data.
        viewer.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(stream, share.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.findViewById(R.id.btnprofile).performClick();
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(stream, setAs.getData());

        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void savedPictureCountsPicturesOnlyAndClosesAfterTheLastDelete() throws Exception {
        Device.write(Device.cameraFolder(), "wa_img_1.jpg", 1);
        Device.write(Device.cameraFolder(), "wa_video_2.mp4", 2);
        Device.write(Device.cameraFolder(), "wa_img_3.jpg", 3);
        // Only wa_img_1.jpg has a record, so the delete below must clear it.
        db.insertdata("one.jpg", "wa_img_1.jpg");
        SaveImageViewerActivity viewer = open(SaveImageViewerActivity.class, R.id.btnSaved, 2);
        ViewPager pager = viewer.findViewById(R.id.pager);
        // Position 2 of the saved tab, which also lists the video, becomes page 1 of a pager that
        // holds pictures only; the Uri below shows it is wa_img_1.jpg.
        assertEquals(1, pager.getCurrentItem());

        Device.installWhatsApp();
        viewer.findViewById(R.id.btnWhatsApp).performClick();
        Uri stream = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("wa_img_1.jpg"));
        viewer.findViewById(R.id.btnShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
        viewer.findViewById(R.id.btnprofile).performClick();
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(stream, setAs.getData());

        // Deleting removes the file and its record and drops the page, and the viewer stays open
        // while a picture is left.
        viewer.findViewById(R.id.btnDelete).performClick();
        assertFalse(new File(Device.cameraFolder(), "wa_img_1.jpg").exists());
        assertFalse(db.getsavesDatabysavedlist("wa_img_1.jpg"));
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(viewer.isFinishing());
        // Deleting the last picture closes the viewer, and the video is never touched.
        viewer.findViewById(R.id.btnDelete).performClick();
        assertFalse(new File(Device.cameraFolder(), "wa_img_3.jpg").exists());
        assertTrue(viewer.isFinishing());
        assertArrayEquals(new String[]{"wa_video_2.mp4"}, Device.cameraFolder().list());
    }

    @Test
    public void statusVideoDownloadsWithItsExtensionAndIsDeletedFromTheSavedList() throws Exception {
        // A .3gp status keeps its extension when saved, under the wa_video_ prefix.
        Device.write(Device.statusFolder(), "clip.3gp", 1);
        VideoViewerActivity viewer = open(VideoViewerActivity.class, R.id.btnVideos, 0);
        assertTrue(shown(viewer, R.id.llDownload));
        assertFalse(shown(viewer, R.id.lldelete));
        viewer.findViewById(R.id.btnDownload).performClick();
        File copy = saved()[0];
        assertTrue(copy.getName().matches("wa_video_\\d{17}\\.3gp"));
        assertEquals("clip.3gp", content(copy));
        assertTrue(db.getsavesData("clip.3gp"));
        assertEquals(Constants.VIDEO_DOWNLOAD, ShadowToast.getTextOfLatestToast());
        assertTrue(shown(viewer, R.id.llDownload1));

        Device.installWhatsApp();
        viewer.findViewById(R.id.btnWhatsApp).performClick();
        Intent whatsApp = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Constants.WHATSAPP_PKG, whatsApp.getPackage());
        assertTrue(((Uri) whatsApp.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("clip.3gp"));
        viewer.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constants.EXT_VIDEO, share.getType());

        // Reopened from the videos tab, the saved status shows only the saved row.
        VideoViewerActivity reopened = open(VideoViewerActivity.class, R.id.btnVideos, 0);
        assertTrue(shown(reopened, R.id.llDownload1));
        assertFalse(shown(reopened, R.id.llDownload));

        // The copy is the only saved file, so position 0 of the saved tab opens it in the same
        // viewer in its saved mode: delete only, and no download rows.
        VideoViewerActivity savedViewer = open(VideoViewerActivity.class, R.id.btnSaved, 0);
        assertTrue(shown(savedViewer, R.id.lldelete));
        assertFalse(shown(savedViewer, R.id.llDownload));
        assertFalse(shown(savedViewer, R.id.llDownload1));
        // Deleting removes the copy and its record and finishes the viewer.
        savedViewer.findViewById(R.id.btndelete).performClick();
        assertFalse(copy.exists());
        assertFalse(db.getsavesDatabysavedlist(copy.getName()));
        assertTrue(savedViewer.isFinishing());
    }

    @Test
    public void shareMultipleFileSendsOneIntentAndNothingForNull() {
        // A null list starts nothing and does not throw.
        AppUtils.shareMultipleFile(Device.app(), null);
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
        ArrayList<Parcelable> uris = new ArrayList<>(Arrays.asList(Uri.parse("content://a/1"), Uri.parse("content://a/2")));
        AppUtils.shareMultipleFile(Device.app(), uris);
        // Two Uris go out in one ACTION_SEND_MULTIPLE intent, and the null check after it proves
        // that no second intent was started.
        Intent intent = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals(uris, intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
    }
}
