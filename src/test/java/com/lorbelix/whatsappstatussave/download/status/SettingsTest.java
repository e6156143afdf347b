/*
 * Drives Setting_Screen_Activity through Robolectric and follows each setting past the screen:
 * into SharedPreferences, into other screens that read it, and into the alarm it schedules and the
 * receiver that alarm fires. setUp runs Device.setUp and keeps the shadows of the alarm and
 * notification services, which list what the app scheduled or posted and can fire an alarm. open
 * builds a new screen each time, so a reopened one shows only what it reads back from stored
 * state.
 */
package com.lorbelix.whatsappstatussave.download.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorbelix.whatsappstatussave.download.status.activity.About_Screen_Activity;
import com.lorbelix.whatsappstatussave.download.status.activity.Setting_Screen_Activity;
import com.lorbelix.whatsappstatussave.download.status.receiver.AlarmReceiver;
import com.lorbelix.whatsappstatussave.download.status.receiver.SaveStatusReceiver;
import com.lorbelix.whatsappstatussave.download.status.utils.Constants;
import com.lorbelix.whatsappstatussave.download.status.utils.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    ShadowAlarmManager alarms;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        alarms = shadowOf((AlarmManager) Device.app().getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * setup takes the activity through create, start and resume, so its views hold their stored
     * values and click listeners before a test touches them.
     */
    private static Setting_Screen_Activity open() {
        return Robolectric.buildActivity(Setting_Screen_Activity.class).setup().get();
    }

    /** Whether the screen's theme has the dark background of night mode. */
    private static boolean night(Activity activity) {
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // A background whose red channel is below 0x80 counts as dark: white (red 0xFF) gives
        // false, and black (red 0x00) gives true.
        return Color.red(background.data) < 0x80;
    }

    @Test
    public void thumbnailChoiceIsStoredShownAndUsedByTheGrid() {
        // Stored before the screen opens, so the row and the dialog both start from three columns.
        SharedPreferences.setSharedPrefData(Device.app(), SharedPreferences.gridColumn, Constants.PORTRAIT_OF_THREE);
        Setting_Screen_Activity settings = open();
        TextView row = settings.findViewById(R.id.txtSecondThumbnail);
        assertEquals(Constants.PORTRAIT_OF_THREE, row.getText().toString());

        settings.findViewById(R.id.llthumbnail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens with the radio button of the stored choice already checked.
        assertEquals(R.id.rbt3, ((RadioGroup) dialog.findViewById(R.id.rbTgroup)).getCheckedRadioButtonId());
        // Picking a choice closes the dialog at once and writes both the row and the preference,
        // with no confirm step.
        dialog.findViewById(R.id.rbt4).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Constants.PORTRAIT_OF_FOUR, row.getText().toString());
        assertEquals(Constants.PORTRAIT_OF_FOUR, SharedPreferences.getSharedPrefData(Device.app(), SharedPreferences.gridColumn));
        // A MainActivity built afterwards reads the same preference and lays its grid out in four
        // columns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, ((GridView) main.findViewById(R.id.gridStatus)).getNumColumns());

        settings.findViewById(R.id.llthumbnail).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the row on four.
        again.findViewById(R.id.txtCancel).performClick();
        assertFalse(again.isShowing());
        assertEquals(Constants.PORTRAIT_OF_FOUR, row.getText().toString());
    }

    @Test
    public void nightModeRestartsTheScreenAndEveryScreenOpensInIt() {
        Setting_Screen_Activity settings = open();
        assertFalse(night(settings));
        // One click both stores night mode in MyApplication and finishes the screen, starting a
        // new Setting_Screen_Activity in its place.
        settings.findViewById(R.id.chknightmode).performClick();
        assertTrue(MyApplication.getInstance().isNightModeEnabled());
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(Setting_Screen_Activity.class.getName(), restart.getComponent().getClassName());

        // The restarted screen and a newly opened About screen both resolve a dark background, and
        // the box shows as checked from the stored flag.
        Setting_Screen_Activity restarted = Robolectric.buildActivity(Setting_Screen_Activity.class, restart).setup().get();
        assertTrue(night(restarted));
        assertTrue(((CheckBox) restarted.findViewById(R.id.chknightmode)).isChecked());
        assertTrue(night(Robolectric.buildActivity(About_Screen_Activity.class).setup().get()));

        // Unchecking clears the flag, and a fresh settings screen is light again.
        restarted.findViewById(R.id.chknightmode).performClick();
        assertFalse(MyApplication.getInstance().isNightModeEnabled());
        assertFalse(night(open()));
    }

    @Test
    public void newStatusNotificationSetsItsAlarmAndTheAlarmTellsOfNewStatuses() throws Exception {
        // llchkbox is the checkbox itself, as its cast below shows. A click schedules a repeating
        // alarm aimed at AlarmReceiver, stores CHECKED and posts an ongoing MAIN_NOTIFICATION_ID
        // notification.
        open().findViewById(R.id.llchkbox).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(alarm.getIntervalMs() > 0);
        assertTrue(SharedPreferences.getSharedPrefDatavalue(Device.app(), SharedPreferences.CHECKED));
        assertTrue(shadowOf(notifications.getNotification(Constants.MAIN_NOTIFICATION_ID)).isOngoing());

        Device.write(Device.statusFolder(), "a.jpg", 1);
        // fireAlarm sends the alarm's broadcast, and idling the main looper lets the receiver run
        // before the notification is read.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.IMAGE_NOTIFY,
                shadowOf(notifications.getNotification(Constants.IMAGE_NOTIFICATION_ID)).getContentText());

        Setting_Screen_Activity reopened = open();
        CheckBox toggle = reopened.findViewById(R.id.llchkbox);
        assertTrue(toggle.isChecked());
        // Turning it off on a fresh screen cancels the alarm, removes the ongoing notification and
        // clears CHECKED.
        toggle.performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(notifications.getNotification(Constants.MAIN_NOTIFICATION_ID));
        assertFalse(SharedPreferences.getSharedPrefDatavalue(Device.app(), SharedPreferences.CHECKED));
    }

    @Test
    public void autoSaveSetsItsAlarmAndTheAlarmSavesEachStatusOnce() throws Exception {
        // The statuses exist before auto-save is switched on, so the first alarm finds both.
        Device.write(Device.statusFolder(), "a.jpg", 1);
        Device.write(Device.statusFolder(), "b.mp4", 2);
        open().findViewById(R.id.chkautosave).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(SaveStatusReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(SharedPreferences.getSharedPrefDatavalue(Device.app(), SharedPreferences.CHECKED_AUTOSAVE));
        assertTrue(shadowOf(notifications.getNotification(Constants.MAIN_NOTIFICATION_ID)).isOngoing());

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Device.cameraFolder().list().length);
        // The alarm is still scheduled after firing, and on its second run it finds both statuses
        // saved and copies nothing.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Device.cameraFolder().list().length);

        CheckBox toggle = open().findViewById(R.id.chkautosave);
        assertTrue(toggle.isChecked());
        // Switching auto-save off cancels its alarm and removes the ongoing notification.
        toggle.performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(notifications.getNotification(Constants.MAIN_NOTIFICATION_ID));
    }

    @Test
    public void aboutShowsNameAndVersionAndBackReturnsToTheStart() {
        Setting_Screen_Activity settings = open();
        settings.findViewById(R.id.llabout).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(About_Screen_Activity.class.getName(), about.getComponent().getClassName());
        About_Screen_Activity aboutScreen = Robolectric.buildActivity(About_Screen_Activity.class, about).setup().get();
        assertEquals("Status Saver", aboutScreen.getSupportActionBar().getTitle().toString());
        assertEquals("Version 1.0", ((TextView) aboutScreen.findViewById(R.id.txtVersion)).getText().toString());
        shadowOf(aboutScreen).clickMenuItem(android.R.id.home);
        assertTrue(aboutScreen.isFinishing());

        // Back on settings does not just close it: it starts MainActivity and finishes itself.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
