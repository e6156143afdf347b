/*
 * Scans the status folder and, for each file whose source name DBHelper reports as not saved,
 * picks a free name in the saves folder. It copies the file there and records the source name with
 * the new name. The record is written only after a copy succeeds, so a failed copy is tried again
 * on the next alarm. A single notification on the save channel follows when at least one copy
 * succeeded.
 */
package com.lorbelix.whatsappstatussave.download.status.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbelix.whatsappstatussave.download.status.MainActivity;
import com.lorbelix.whatsappstatussave.download.status.model.ImageModel;
import com.lorbelix.whatsappstatussave.download.status.model.VideoModel;
import com.lorbelix.whatsappstatussave.download.status.utils.Constants;
import com.lorbelix.whatsappstatussave.download.status.utils.DBHelper;
import com.lorbelix.whatsappstatussave.download.status.utils.FileOperation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The auto-save alarm. It saves every status picture and video that the database does not know
 * yet into DCIM/Camera, as the viewers' Download does, and tells of it in a notification.
 */
public class SaveStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<ImageModel> images = new ArrayList<>();
        ArrayList<VideoModel> videos = new ArrayList<>();
        MainActivity.scanStatuses(images, videos);
        DBHelper dbhelper = new DBHelper(context.getApplicationContext());
        boolean saved = false;
        for (ImageModel image : images) {
            // The check is given only the status file's name, so a status with the same name is
            // not saved twice.
            if (!dbhelper.getsavesData(image.getName())) {
                File destFile;
                // Names are per millisecond: wait for one that no earlier save has taken.
                do {
                    destFile = FileOperation.getDestinationImagePath(context, Constants.IMG_PREFIX);
                } while (destFile.exists());
                try {
                    FileOperation.copy(new File(image.getPath()), destFile);
                    // If copy throws, this line is skipped, so the status stays unrecorded and is
                    // tried again next time.
                    dbhelper.insertdata(image.getName(), destFile.getName());
                    saved = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        for (VideoModel video : videos) {
            if (!dbhelper.getsavesData(video.getName())) {
                File destFile;
                do {
                    // Videos keep the extension taken from their source name, and the same loop
                    // waits for a name no earlier save has used.
                    destFile = FileOperation.getDestinationVideoPath(context, Constants.VDI_PREFIX,
                            FileOperation.getExtension(video.getName()));
                } while (destFile.exists());
                try {
                    FileOperation.Videocopy(new File(video.getPath()), destFile);
                    dbhelper.insertdata(video.getName(), destFile.getName());
                    saved = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // No notification when every file was already recorded or every copy failed.
        if (saved) {
            AlarmReceiver.notify(context, Constants.SAVE_ID, Constants.SAVE_NAME, Constants.SAVE_NOTIFICATION_ID, Constants.STATUS_AUTO_SAVED);
        }
    }
}
