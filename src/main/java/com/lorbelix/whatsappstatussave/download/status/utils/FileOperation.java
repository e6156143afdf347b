/*
 * Helpers for saving status files: they build a timestamped target path in the public DCIM Camera
 * folder, copy a file's bytes there, delete files and pull a lower-case extension from a path.
 * getExtension returns the extension without a dot, which is the form getDestinationVideoPath
 * expects because it adds the dot itself. Both path builders return null when external storage is
 * not mounted.
 */
package com.lorbelix.whatsappstatussave.download.status.utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileOperation {


    public static File getDestinationImagePath(Context context, String fName) {

        File f = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // mkdirs also creates any missing parent folders.
            File fDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + Constants.camera);
            if (!fDir.exists())
                fDir.mkdirs();
            String path = fDir.getAbsolutePath();
            // For fName "wa_img" this gives .../DCIM/Camera/wa_img_ followed by the 17-digit
            // timestamp and .jpg, so the caller's name is kept and repeated saves get new names.
            f = new File(path + "/" +  fName + "_" + new SimpleDateFormat(Constants.dateformat).format(new Date()) +
                    Constants.JPG);
        }
        return f;
    }
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Copies in 1 KB chunks until read returns -1 at end of file; the nested finally
                // blocks close the output and then the input even when a read or write throws.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static File getDestinationVideoPath(Context context, String fName,String ext) {

        File f = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + Constants.camera);
            if (!fDir.exists())
                fDir.mkdirs();
            String path = fDir.getAbsolutePath();
            // With ext "mp4" the file ends in _ plus the 17-digit timestamp plus .mp4; an ext that
            // already starts with a dot would end up with two.
            f = new File(path + "/" +  fName + "_" + new SimpleDateFormat(Constants.dateformat).format(new Date()) +
                    "."+ext);
        }
        return f;
    }
    public static void Videocopy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Does nothing when the file is absent; the boolean from delete is ignored, so callers cannot
     * tell whether removal succeeded.
     */
    public static void deleteFile(File file) {
        File file1 = new File(file.getPath());
        if(file1.exists()) {
            file1.delete();
        }
    }
    public static String getExtension(String url){
        String extencionReal = url;
        try {
            // encode spaces as %20 so the extension lookup sees a valid URL
            extencionReal = URLEncoder.encode(url, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
        }

        // Returns an empty string when the lookup finds no extension; lower-casing lets results be
        // compared with lower-case extensions.
        return MimeTypeMap.getFileExtensionFromUrl(extencionReal).toLowerCase();
    }


}
