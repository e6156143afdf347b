/*
 * Static helpers over platform package and sharing APIs: test whether a package is installed, turn
 * a file into a content Uri through FileProvider, and send several such Uris in one multi-item
 * share intent.
 */
package com.lorbelix.whatsappstatussave.download.status.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    public static  boolean isPackageInstalled(Context context, String packageName){
        PackageManager packageManager = context.getPackageManager();
        boolean appInstalled;
        // Flag 0 requests no extra metadata; the loop stops at the first exact name match and
        // returns false when nothing matches.
        List<ApplicationInfo> list = packageManager.getInstalledApplications( 0 );
        appInstalled =false;
        for(ApplicationInfo ai:list ){
            if (ai.packageName.equals(packageName)){
                appInstalled =true;
                break;
            }
        }
        return appInstalled;
    }

    public static Parcelable getFileUri(Context context, File file) {
        // The authority string must match a provider declared in the manifest, or FileProvider
        // rejects the call.
        return FileProvider.getUriForFile(context,"com.lorbelix.whatsappstatussave.download.status.provider",file);
    }

    public static void shareMultipleFile( Context context, ArrayList<Parcelable>uri) {
        if (uri != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);
            // NEW_TASK lets a context that is not an Activity start the share activity.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(shareIntent);
        }
    }
}
