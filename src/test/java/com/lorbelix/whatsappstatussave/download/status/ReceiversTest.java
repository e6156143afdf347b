/*
 * Calls AlarmReceiver and SaveStatusReceiver directly with an empty Intent and reads what they
 * post through the shadow of the NotificationManager. setUp runs Device.setUp before every test
 * and then binds the manager and its shadow. Status files come from Device.write into
 * Device.statusFolder, and saves land in Device.cameraFolder. Each test calls the same receiver
 * again after cancelAll, so an empty shadow proves that the second call posted nothing.
 */
package com.lorbelix.whatsappstatussave.download.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorbelix.whatsappstatussave.download.status.receiver.AlarmReceiver;
import com.lorbelix.whatsappstatussave.download.status.receiver.SaveStatusReceiver;
import com.lorbelix.whatsappstatussave.download.status.utils.Constants;
import com.lorbelix.whatsappstatussave.download.status.utils.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    NotificationManager manager;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @Test
    public void alarmReceiverTellsOnlyOfStatusesNotSeenAtTheLastAlarm() throws Exception {
        // One receiver takes all three broadcasts, and the test needs what it saw on one call to
        // still count on the next.
        AlarmReceiver receiver = new AlarmReceiver();
        Device.write(Device.statusFolder(), "a.jpg", 1);
        receiver.onReceive(Device.app(), new Intent());
        // Only a.jpg exists, so the image notification is posted on CHANNEL_ID with a tap that
        // opens MainActivity, and no video notification is posted.
        Notification image = notifications.getNotification(Constants.IMAGE_NOTIFICATION_ID);
        assertEquals(Constants.CHANNEL_ID, image.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(image.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(notifications.getNotification(Constants.VIDEO_NOTIFICATION_ID));

        manager.cancelAll();
        receiver.onReceive(Device.app(), new Intent());
        assertEquals(0, notifications.size());

        // b.mp4 is the only new status: the video notification carries VIDEO_NOTIFY, and a.jpg,
        // though still present, does not bring the image one back.
        Device.write(Device.statusFolder(), "b.mp4", 2);
        receiver.onReceive(Device.app(), new Intent());
        assertEquals(Constants.VIDEO_NOTIFY,
                shadowOf(notifications.getNotification(Constants.VIDEO_NOTIFICATION_ID)).getContentText());
        assertNull(notifications.getNotification(Constants.IMAGE_NOTIFICATION_ID));
    }

    @Test
    public void saveStatusReceiverSavesEachStatusIntoItsOwnFileAndPostsOnlyWhenItSaved() throws Exception {
        Device.write(Device.statusFolder(), "a.jpg", 1);
        Device.write(Device.statusFolder(), "b.jpg", 2);
        Device.write(Device.statusFolder(), "c.mp4", 3);
        // known.jpg is recorded below as already saved, so the receiver must skip it.
        Device.write(Device.statusFolder(), "known.jpg", 4);
        DBHelper db = new DBHelper(Device.app());
        db.insertdata("known.jpg", "wa_img_0.jpg");
        // earlier saves, empty, hold every picture name of the next two seconds
        File camera = Device.cameraFolder();
        camera.mkdirs();
        SimpleDateFormat format = new SimpleDateFormat(Constants.dateformat);
        long now = new Date().getTime();
        for (int ms = 0; ms < 2000; ms++) {
            new File(camera, Constants.IMG_PREFIX + "_" + format.format(new Date(now + ms)) + Constants.JPG).createNewFile();
        }
        SaveStatusReceiver receiver = new SaveStatusReceiver();
        receiver.onReceive(Device.app(), new Intent());

        // 2003 is the 2000 empty placeholders plus one copy each of a.jpg, b.jpg and c.mp4: no
        // placeholder is overwritten and known.jpg is not copied.
        assertEquals(2003, camera.list().length);
        Set<String> copied = new HashSet<>();
        // Only the copies have bytes, and Device.write gives each status its own name as content,
        // as the set below shows, so each copy names its source.
        for (File saved : camera.listFiles(file -> file.length() > 0)) {
            copied.add(new String(Files.readAllBytes(saved.toPath())));
            assertTrue(db.getsavesDatabysavedlist(saved.getName()));
        }
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.jpg", "c.mp4")), copied);
        assertTrue(db.getsavesData("a.jpg") && db.getsavesData("b.jpg") && db.getsavesData("c.mp4"));
        Notification posted = notifications.getNotification(Constants.SAVE_NOTIFICATION_ID);
        assertEquals(Constants.SAVE_ID, posted.getChannelId());
        assertEquals(Constants.STATUS_AUTO_SAVED, shadowOf(posted).getContentText());

        // With every status now recorded, a second run adds no file and, having saved nothing,
        // posts nothing.
        manager.cancelAll();
        receiver.onReceive(Device.app(), new Intent());
        assertEquals(2003, camera.list().length);
        assertEquals(0, notifications.size());
    }
}
