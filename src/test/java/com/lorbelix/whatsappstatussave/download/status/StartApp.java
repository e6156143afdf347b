/*
 * Runs as one Robolectric test that is not a check: apart from the PNG write it asserts nothing
 * and reports by printing. NATIVE graphics mode makes Bitmap, Canvas and JPEG or PNG encoding work
 * for real. The fixed qualifiers give a 360 by 640 dp screen at xhdpi, which is twice the baseline
 * density, so 720 by 1280 pixels. It reuses Device for the folders and MainActivityTest.count and
 * tap, so each tap follows the same path as in ViewersTest.
 */
package com.lorbelix.whatsappstatussave.download.status;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.lorbelix.whatsappstatussave.download.status.utils.Constants;
import com.lorbelix.whatsappstatussave.download.status.utils.FileOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: copies the status files of the folder named by -Dstatuses (without one, a
 * few pictures and a video made here) into the device's status folder, launches MainActivity,
 * prints its lists, writes a screenshot to target/screenshots/main.png, then taps every cell and
 * opens the viewer that the tap starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.setUp();
        File folder = Device.statusFolder();
        folder.mkdirs();
        String source = System.getProperty("statuses", "");
        if (source.isEmpty()) {
            int[] colors = {Color.RED, Color.BLUE, Color.YELLOW};
            for (int i = 0; i < colors.length; i++) {
                // Three 120 by 200 solid-colour pictures, saved as JPEG at quality 90, give Glide
                // real images to decode for the thumbnails.
                Bitmap picture = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
                picture.eraseColor(colors[i]);
                try (FileOutputStream out = new FileOutputStream(new File(folder, "picture" + i + ".jpg"))) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            Device.write(folder, "video.mp4", 1);
        } else {
            // The folder must exist, because listFiles returns null for a path that is not a
            // directory. Only plain files are copied, each under its own name.
            for (File file : new File(source).listFiles(File::isFile)) {
                FileOperation.copy(file, new File(folder, file.getName()));
            }
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This waits about two seconds in all: twenty sleeps of 100 ms, each followed by idling
        // the main looper so that results posted back get delivered. It is a fixed wait, not a
        // check that loading finished.
        for (int i = 0; i < 20; i++) {   // Glide decodes the thumbnails on its own threads
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The static lists in Constants are printed only after the activity has been set up and
        // given time to load.
        System.out.println("status pictures: " + Constants.mRecentImageList.size());
        Constants.mRecentImageList.forEach(image -> System.out.println("  " + image.getPath()));
        System.out.println("status videos: " + Constants.mRecentVideoList.size());
        Constants.mRecentVideoList.forEach(video -> System.out.println("  " + video.getPath()));
        System.out.println("saved statuses: " + Constants.mRecentStatus.size());
        Constants.mRecentStatus.forEach(status -> System.out.println("  " + status.getPath()));

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so setup must have laid the window out,
        // since createBitmap rejects a zero width or height.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // This is a relative path, so it lands under the directory the test JVM runs in.
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(screen.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("screenshot: " + out.getAbsolutePath());

        // every cell of every tab, tapped: the viewer it opens, started with the tap's extras
        for (int tab : new int[]{R.id.btnPictures, R.id.btnVideos, R.id.btnSaved}) {
            for (int i = 0; i < MainActivityTest.count(activity, tab); i++) {
                Intent intent = MainActivityTest.tap(activity, tab, i);
                // Building the viewer from the tap's Intent shows that it starts with those
                // extras; a crash here fails the test.
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                System.out.println("tap " + activity.getResources().getResourceEntryName(tab) + " #" + i + " -> "
                        + intent.getComponent().getShortClassName() + " " + intent.getExtras());
            }
        }
    }
}
