/*
 * Settings screen with toggles for night mode, a repeating status-check alarm that keeps an
 * ongoing notification, and a repeating auto-save alarm. It also offers a dialog for the grid
 * thumbnail column count and a link to the about screen. onCreate restores each toggle from the
 * app's own SharedPreferences helper before attaching listeners, then builds the two broadcast
 * PendingIntents that the start and cancel methods hand to AlarmManager. Both alarm toggles share
 * one notification id, posted by the static addNotification. Leaving the screen starts
 * MainActivity and finishes the activities beneath it.
 */
package com.lorbelix.whatsappstatussave.download.status.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdView;
import com.lorbelix.whatsappstatussave.download.status.MainActivity;
import com.lorbelix.whatsappstatussave.download.status.MyApplication;
import com.lorbelix.whatsappstatussave.download.status.R;
import com.lorbelix.whatsappstatussave.download.status.receiver.AlarmReceiver;
import com.lorbelix.whatsappstatussave.download.status.receiver.SaveStatusReceiver;
import com.lorbelix.whatsappstatussave.download.status.utils.Constants;
import com.lorbelix.whatsappstatussave.download.status.utils.DialogDismiss;
import com.lorbelix.whatsappstatussave.download.status.utils.SharedPreferences;

public class Setting_Screen_Activity extends AppCompatActivity implements View.OnClickListener{

    LinearLayout llthumbnail,llabout;
    /**
     * The activity passed as the Context to the preference helper and to the dialog.
     */
    Activity activity = this;

    TextView txtThumbnailColumn;
    CheckBox chknightmode,chknotification,chkautosave;
    /**
     * Created at the end of onCreate. The listeners that use them fire only on user taps, which
     * come after onCreate returns.
     */
    PendingIntent pendingIntent,pendingintentautosave;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the stored night setting before inflation; the night toggle below changes it and
        // restarts the screen.
        if(MyApplication.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setContentView(R.layout.activity_setting_screen);

        llthumbnail = findViewById(R.id.llthumbnail);
        llabout = findViewById(R.id.llabout);

        chknightmode = findViewById(R.id.chknightmode);
        chknotification = findViewById(R.id.llchkbox);
        chkautosave = findViewById(R.id.chkautosave);


        llthumbnail.setOnClickListener(this);
        llabout.setOnClickListener(this);

        txtThumbnailColumn = findViewById(R.id.txtSecondThumbnail);
        // Shows the stored column count text, which is the label saved by the thumbnail dialog.
        txtThumbnailColumn.setText(SharedPreferences.getSharedPrefData(activity,SharedPreferences.gridColumn));


        // Check states are restored before any listener is attached, so restoring them does not
        // reschedule alarms or repost the notification.
        if(SharedPreferences.getSharedPrefDatavalue(activity,SharedPreferences.CHECKED)){
            chknotification.setChecked(true);
        }else{
            chknotification.setChecked(false);
        }
        if(SharedPreferences.getSharedPrefDatavalue(activity,SharedPreferences.CHECKED_AUTOSAVE)){
            chkautosave.setChecked(true);
        }else{
            chkautosave.setChecked(false);
        }

        // The box is checked before its listener exists, so this does not trigger a restart.
        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES) {
            chknightmode.setChecked(true);
        }

        chknightmode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Either branch stores the new mode in MyApplication and then relaunches this
                // activity with its own intent and no animation. The new instance's onCreate
                // applies the mode.
                if (isChecked) {
                    MyApplication.getInstance().setIsNightModeEnabled(true);
                    Intent intent = getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    startActivity(intent);

                }else {
                    MyApplication.getInstance().setIsNightModeEnabled(false);
                    Intent intent = getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    startActivity(intent);
                }
            }
        });

        chknotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Schedules the repeating broadcast, persists the choice, then posts the
                    // ongoing notification.
                    start();
                    SharedPreferences.setSharedPrefDatavalue(activity, SharedPreferences.CHECKED, isChecked);
                    addNotification(activity);
                }else {
                    cancel();
                    SharedPreferences.setSharedPrefDatavalue(activity, SharedPreferences.CHECKED, isChecked);
                    // Both toggles post and cancel the same MAIN_NOTIFICATION_ID, so it is removed
                    // only when the other toggle is off too.
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (!chkautosave.isChecked()) {
                        mNotificationManager.cancel(Constants.MAIN_NOTIFICATION_ID);
                    }
                }
            }
        });

        chkautosave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Same pattern as the notification toggle, but the alarm targets
                    // SaveStatusReceiver and the state is stored under CHECKED_AUTOSAVE.
                    startautosave();
                    SharedPreferences.setSharedPrefDatavalue(activity,SharedPreferences.CHECKED_AUTOSAVE, isChecked);
                    addNotification(activity);
                }else {
                    cancelautosave();
                    SharedPreferences.setSharedPrefDatavalue(activity, SharedPreferences.CHECKED_AUTOSAVE, isChecked);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Mirrors the notification toggle: the shared notification stays while the
                    // other box is still checked.
                    if (!chknotification.isChecked()) {
                        mNotificationManager.cancel(Constants.MAIN_NOTIFICATION_ID);
                    }
                }
            }
        });

        bindToolbar();

        // Broadcasts fired by the repeating alarms
        pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, AlarmReceiver.class), 0);

        // Uses request code 0 like the other PendingIntent, but the target receiver differs, so
        // Android treats them as separate and cancelling one leaves the other scheduled.
        pendingintentautosave = PendingIntent.getBroadcast(this,0,new Intent(this, SaveStatusReceiver.class),0);

        mAdView = findViewById(R.id.adView);
    }

    @Override
    public void onClick(View v) {

        // Only the about and thumbnail rows register this listener; other ids fall through without
        // action.
        switch (v.getId()) {

            case R.id.llabout:
                Intent ii=new Intent(activity,About_Screen_Activity.class);
                startActivity(ii);

                break;

            case R.id.llthumbnail:
                SetThumbnail();

                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The up arrow reuses the back handling, so both return to MainActivity.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // On API 16 and later, finishAffinity closes this activity and those below it in the task
        // after MainActivity starts. Older versions get a similar fresh start from the NEW_TASK
        // and CLEAR_TASK flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Intent ii = new Intent(this, MainActivity.class);
            startActivity(ii);
            finishAffinity();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void bindToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView txtCenterTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        // The title goes into the toolbar's own centered TextView rather than the action bar
        // title.
        txtCenterTitle.setText(Constants.SETTING);
    }

    public void SetThumbnail() {
        final Dialog dialog = new Dialog(activity,R.style.CustomDialog);
        dialog.setContentView(R.layout.set_thumbnail_dialog);
        dialog.show();
        final RadioGroup rgpThumbnail = dialog.findViewById(R.id.rbTgroup);
        // Preselects the radio button matching the stored value; a value equal to none of the
        // three constants leaves none checked.
        switch (SharedPreferences.getSharedPrefData(activity, SharedPreferences.gridColumn)) {

            case Constants.PORTRAIT_OF_TWO:
                rgpThumbnail.check(R.id.rbt2);
                break;
            case Constants.PORTRAIT_OF_THREE:
                rgpThumbnail.check(R.id.rbt3);
                break;
            case Constants.PORTRAIT_OF_FOUR:
                rgpThumbnail.check(R.id.rbt4);
                break;

        }
        //press button to set thumbnail
        dialog.findViewById(R.id.rbt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, the tapped button is already checked, so
                // this id is the one just tapped. Its label text is saved, and the switch above
                // can match it next time only if it equals a PORTRAIT_OF constant.
                int selectedId = rgpThumbnail.getCheckedRadioButtonId();
                final RadioButton radioButton = rgpThumbnail.findViewById(selectedId);
                SharedPreferences.setSharedPrefData(activity, SharedPreferences.gridColumn, radioButton.getText() + "");
                txtThumbnailColumn.setText(radioButton.getText() + "");

                DialogDismiss.dismissWithCheck(dialog);
            }
        });

        dialog.findViewById(R.id.rbt3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handling as the two-column button: save the checked label, show it, close
                // the dialog.
                int selectedId = rgpThumbnail.getCheckedRadioButtonId();
                final RadioButton radioButton = rgpThumbnail.findViewById(selectedId);
                SharedPreferences.setSharedPrefData(activity, SharedPreferences.gridColumn, radioButton.getText() + "");
                txtThumbnailColumn.setText(radioButton.getText() + "");

                DialogDismiss.dismissWithCheck(dialog);
            }
        });

        dialog.findViewById(R.id.rbt4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handling for the four-column button.
                int selectedId = rgpThumbnail.getCheckedRadioButtonId();
                final RadioButton radioButton = rgpThumbnail.findViewById(selectedId);
                SharedPreferences.setSharedPrefData(activity, SharedPreferences.gridColumn, radioButton.getText() + "");
                txtThumbnailColumn.setText(radioButton.getText() + "");

                DialogDismiss.dismissWithCheck(dialog);
            }
        });

        dialog.findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without writing any value.
                DialogDismiss.dismissWithCheck(dialog);
            }
        });

    }

    public void cancel() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // AlarmManager matches by an equal PendingIntent, so this removes the repeating alarm that
        // start scheduled.
        alarmManager.cancel(pendingIntent);
    }

    public void start() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires first at the current time, then about every 10000 ms (10 seconds).
        // Inexact repeating lets the system batch and delay the deliveries.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 10000, pendingIntent);
    }
    public void cancelautosave(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingintentautosave);
    }

    public void startautosave(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Same schedule as start, aimed at the auto-save receiver.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(),10000,pendingintentautosave);
    }


    /**
     * Static, so it needs only a Context. Both toggles call it, and the fixed id means a second
     * call replaces the notification rather than adding another.
     */
    public static void addNotification(Context context) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O. Creating an existing channel again
            // is allowed and keeps its user-set importance.
            NotificationChannel notificationChannel = new NotificationChannel(Constants.MAIN_ID, Constants.MAIN_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(Constants.CHANNEL_DESC);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, Constants.MAIN_ID)
                .setSmallIcon(R.drawable.ic_whatsapp)
                .setContentTitle(Constants.STATUSES)
                .setContentText(Constants.NOTIFICATION_STRING)
                .setColor(fetchprimaryColor(context))
                .setOngoing(true)
                .setAutoCancel(true);
        Intent intent = new Intent(context, MainActivity.class);
        // The notification id doubles as the request code, and FLAG_UPDATE_CURRENT refreshes a
        // matching PendingIntent instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Constants.MAIN_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mNotifyBuilder.setContentIntent(pendingIntent);

        mNotificationManager.notify(Constants.MAIN_NOTIFICATION_ID, mNotifyBuilder.build());
    }

    public static int fetchprimaryColor(Context context) {

        TypedValue typedValue = new TypedValue();
        // Reads the colorPrimary attribute through the context's theme, so the notification tint
        // follows the active theme.
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimary});
        // getColor returns the fallback 0 when the attribute does not resolve. recycle must come
        // after the read because it releases the TypedArray.
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }


}
