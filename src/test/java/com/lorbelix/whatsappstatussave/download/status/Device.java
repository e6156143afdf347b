/*
 * Test helper for Robolectric. setUp points both external-storage roots at one temp folder,
 * empties it, marks it mounted, grants the storage permissions and clears the Constants lists, so
 * each test starts from nothing. statusFolder and cameraFolder build the same paths the app scans.
 * write places files with chosen modification times, which fixes their sort order.
 */
package com.lorbelix.whatsappstatussave.download.status;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lorbelix.whatsappstatussave.download.status.utils.Constants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** The Robolectric device's part: mounted shared storage, granted permissions, files on it. */
public class Device {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Shared storage, DCIM included, at one path for the whole run, as on a device: FileProvider
     * keeps the roots it has read for the life of the process.
     */
    private static Path storage;

    /** Mounts empty shared storage, grants the storage permissions and empties the shared lists. */
    static void setUp() throws IOException {
        // the native runtime looks up its NIO buffer classes on first use; first used on a Glide thread, it aborts
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // Static, so the folder made by the first test is reused by every later test in the same
        // process.
        if (storage == null) {
            storage = Files.createTempDirectory("shared-storage");
        }
        // Reverse order lists children before their folders, so each folder is already empty when
        // it is deleted; the root itself is kept.
        try (Stream<Path> files = Files.walk(storage)) {
            files.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(storage)).forEach(path -> path.toFile().delete());
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // Both roots point at one folder, so the status and camera paths share one tree and one
        // cleanup.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The lists are static and outlive each test; clearing them keeps one test's entries out
        // of the next.
        Constants.mRecentImageList.clear();
        Constants.mRecentVideoList.clear();
        Constants.mRecentStatus.clear();
    }

    static File statusFolder() {
        return new File(Environment.getExternalStorageDirectory() + Constants.WHATSAPP_PATH);
    }

    static File cameraFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + Constants.camera);
    }

    /** Writes a file whose content is its name, modified at the given second. */
    static File write(File folder, String name, long second) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is the name, so files differ in content as well as in name.
            out.write(name.getBytes());
        }
        // setLastModified takes milliseconds: second 3 becomes 3000, later than second 1's 1000,
        // so that file sorts first.
        file.setLastModified(second * 1000);
        return file;
    }

    /**
     * Registers a package named Constants.WHATSAPP_PKG with the shadow package manager, so package
     * lookups for it succeed.
     */
    static void installWhatsApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = Constants.WHATSAPP_PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = Constants.WHATSAPP_PKG;
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}
