/*
 * Shared application-wide values: preference keys, storage path fragments, file-name prefixes and
 * extensions, notification ids and channel names, user-facing strings, and three lists that hold
 * the most recently loaded statuses. Most fields are public static but not final, so any class can
 * reassign them. The lists are single shared instances that every caller reads and modifies in
 * place.
 */
package com.lorbelix.whatsappstatussave.download.status.utils;

import com.lorbelix.whatsappstatussave.download.status.model.ImageModel;
import com.lorbelix.whatsappstatussave.download.status.model.StatusModel;
import com.lorbelix.whatsappstatussave.download.status.model.VideoModel;

import java.util.ArrayList;

public class Constants {

    /**
     * Names a preferences file distinct from the one SharedPreferences.MyPref names, because
     * preference file names are case-sensitive.
     */
    public static final String PRFS_FILE = "myPref";

    public static String PRFS_CHECK_RATEUS ="checkrateus";
    public static String RATEUS_PRFS_NAME ="RateusAppPrfs";
    public static String PRFS_RATEUS ="rateus";
    public static final String ADMOB_ADS1 = "admob_ads1";
    public static final String ADMOB_ADS2 = "admob_ads2";
    public static final String ADMOB_ADS3 = "admob_ads3";

    public static final String STATUSES = "Statuses";
    public static final String NOTIFICATION_STRING = "You will be notified when there is a new status available";
    public static final String WHATSAPP_PATH = "/WhatsApp/Media/.Statuses/";
    /**
     * Grid column choices; each label pairs a portrait count with a landscape count two higher.
     */
    public static final String PORTRAIT_OF_TWO = "2 in portrait(4 in landscape)";
    public static final String PORTRAIT_OF_THREE = "3 in portrait(5 in landscape)";
    public static final String PORTRAIT_OF_FOUR = "4 in portrait(6 in landscape)";

    public static final String IMAGE_NOTIFY = "new Image Status are Available";
    public static final String VIDEO_NOTIFY = "new Video Status are Available";
    public static String APP_URL ="https://play.google.com/store/apps/details?id=com.lorbelix.whatsappstatussave.download.status";
    /**
     * Concatenated once when the class initializes, so a later change to APP_URL does not change
     * this text.
     */
    public static String SHARE_APP ="Download Video status and new image status with using STATUS DOWNLOADER "+APP_URL;
    /**
     * The four notification ids 0 to 3 are distinct, so each kind of notification can be posted or
     * replaced without replacing the others.
     */
    public static int MAIN_NOTIFICATION_ID =0;
    public static int IMAGE_NOTIFICATION_ID =1;
    public static int VIDEO_NOTIFICATION_ID =2;
    public static int SAVE_NOTIFICATION_ID =3;
    public static String IMG_PREFIX ="wa_img";
    public static String VDI_PREFIX ="wa_video";
    /**
     * Timestamp pattern that FileOperation appends to saved file names; it yields 17 digits down
     * to milliseconds, so names from the same prefix differ unless two saves fall in the same
     * millisecond.
     */
    public static String dateformat = "yyyyMMddHHmmssSSS";
    /**
     * Appended directly to the DCIM directory path, hence the slashes at both ends.
     */
    public static String camera = "/Camera/";
    /**
     * These extensions keep the leading dot, unlike the bare extension FileOperation.getExtension
     * returns.
     */
    public static String JPG = ".jpg";
    public static String PNG = ".png";
    public static String JPEG = ".jpeg";
    public static String MP4 = ".mp4";
    public static String GP = ".3gp";
    public static String SELECTED = "Selected";
    public static String WHATSAPP_PKG ="com.whatsapp";
    public static String IMG_POS ="imgposition";
    public static String VIDEO_POS ="videoposition";
    public static String FROM_ALL_STATUS ="FromAllStatus";
    public static String VIDEO_DOWNLOAD ="Video Download";
    public static String SHARE_ON ="Share On";
    public static String EXT_VIDEO ="video/*";
    public static String EXT_IMAGE ="image/*";
    public static String WHTSAP_INSTAL ="Whatsapp app is not installed";
    public static  String SHARE_IMG ="Share Image";
    public static String IMG_DOWNLOAD ="Image Download";
    public static String SETTING ="Setting";
    public static String MAIN_ID ="mainid";
    public static String MAIN_CHANNEL_NAME ="mainchannelname";
    public static String CHANNEL_ID ="channelid";
    public static String CHANNEL_NAME ="channelname";
    public static String CHANNEL_DESC ="YOUR_NOTIFICATION_CHANNEL_DISCRIPTION";
    public static String VIDEOPATH ="videopath";
    public static String VIDEONAME ="videoname";
    public static String SAVE_ID ="saveid";
    public static String SAVE_NAME ="savename";
    public static String STATUS_AUTO_SAVED ="Status Auto saved";
    public static String DEFAULT_CHANNEL_ID ="default_channel";
    public static String DEFAULT_CHANNEL_NAME ="Default";
    public static final String GOOGLE_TEST_DEVICE = "2F0113FBD1EF20B8CD98B7EC0CF911F7";

    /**
     * Plain ArrayLists with no synchronization; callers sharing them across threads must
     * coordinate access themselves.
     */
    public static ArrayList<ImageModel> mRecentImageList = new ArrayList<ImageModel>();
    public static ArrayList<VideoModel> mRecentVideoList = new ArrayList<VideoModel>();
    public static ArrayList<StatusModel> mRecentStatus = new ArrayList<StatusModel>();


}
