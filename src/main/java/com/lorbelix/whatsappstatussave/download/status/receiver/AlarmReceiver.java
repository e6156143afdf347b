/*
 * Runs on each alarm broadcast. It scans the status folder and builds a set of names from the
 * lists stored by the previous run, then posts at most one notification per kind when any current
 * name is missing from that set. The current scan is stored at the end, so the next run compares
 * against this one and each status notifies once. notify is shared with SaveStatusReceiver, which
 * posts on its own channel.
 */
package com.lorbelix.whatsappstatussave.download.status.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lorbelix.whatsappstatussave.download.status.MainActivity;
import com.lorbelix.whatsappstatussave.download.status.R;
import com.lorbelix.whatsappstatussave.download.status.model.ImageModel;
import com.lorbelix.whatsappstatussave.download.status.model.VideoModel;
import com.lorbelix.whatsappstatussave.download.status.utils.Constants;
import com.lorbelix.whatsappstatussave.download.status.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The new-status notification's alarm. It compares the status folder with the lists stored at
 * the last alarm, posts a notification for new pictures and one for new videos, then stores the
 * folder's current lists.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fresh lists rather than the Constants ones, so the lists an open screen shows are left
        // untouched.
        ArrayList<ImageModel> images = new ArrayList<>();
        ArrayList<VideoModel> videos = new ArrayList<>();
        MainActivity.scanStatuses(images, videos);

        // Comparison is by file name only, so a file replaced under the same name counts as known.
        Set<String> known = new HashSet<>();
        for (ImageModel image : SharedPreferences.getListimage(context)) {
            known.add(image.getName());
        }
        for (ImageModel image : images) {
            if (!known.contains(image.getName())) {
                notify(context, Constants.CHANNEL_ID, Constants.CHANNEL_NAME, Constants.IMAGE_NOTIFICATION_ID, Constants.IMAGE_NOTIFY);
                // One new picture is enough; break keeps it to a single notification however many
                // are new.
                break;
            }
        }
        // The set is reused for video names. Clearing it keeps a picture name from matching a
        // video.
        known.clear();
        for (VideoModel video : SharedPreferences.getList(context)) {
            known.add(video.getName());
        }
        for (VideoModel video : videos) {
            if (!known.contains(video.getName())) {
                notify(context, Constants.CHANNEL_ID, Constants.CHANNEL_NAME, Constants.VIDEO_NOTIFICATION_ID, Constants.VIDEO_NOTIFY);
                break;
            }
        }
        // Stored only after comparing, so statuses that vanished drop out, and a name that comes
        // back later notifies again.
        SharedPreferences.setListimage(context, images);
        SharedPreferences.setList(context, videos);
    }

    /**
     * Posts the text under the id on the channel, created first on API 26+; a tap opens
     * MainActivity.
     */
    static void notify(Context context, String channelId, String channelName, int id, String text) {
        // Creating a channel whose id already exists leaves that channel in place, so it is
        // created again on every post.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id doubles as the PendingIntent request code, so each id gets its own
        // intent, and FLAG_UPDATE_CURRENT updates one that already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_whatsapp)
                .setContentTitle(Constants.STATUSES)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Posting under an id already shown replaces that notification instead of adding another.
        notificationManager.notify(id, builder.build());
    }
}
