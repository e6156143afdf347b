/*
 * Wraps the app's private preferences file named by MyPref, holding plain string and boolean
 * values under caller-chosen keys and lists of image and video items stored as Gson JSON strings.
 * Every method opens the same file and writes with commit, which blocks until the change is
 * written. Both video setters write LIST_VIDEO and both image setters write LIST, so the forSave
 * methods read and replace the same stored lists as the plain ones. The class shares its simple
 * name with the platform type, which is why that type is written fully qualified.
 */
package com.lorbelix.whatsappstatussave.download.status.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbelix.whatsappstatussave.download.status.model.ImageModel;
import com.lorbelix.whatsappstatussave.download.status.model.VideoModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferences {

    public static final String MyPref = "MyPref";
    public static final String LIST = "list";
    public static final String LIST_VIDEO = "listvideo";
    public static final String theme = "theme";
    public static final String gridColumn = "gridColumn";
    public static final String CHECKED = "checked";
    public static final String CHECKED_AUTOSAVE = "checked_autosave";


    public static void setSharedPrefData(Context context, String key,
                                         String value) {
        // MODE_PRIVATE keeps the file readable only by this app.
        android.content.SharedPreferences sharedpreferences = context.getSharedPreferences(
                MyPref, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getSharedPrefData(Context context, String key) {
        android.content.SharedPreferences sharedpreferences = context.getSharedPreferences(
                MyPref, Context.MODE_PRIVATE);
        // A missing key reads as the string "0" rather than null.
        return sharedpreferences.getString(key, "0");
    }


    public static boolean getSharedPrefDatavalue(Context context, String key) {
        android.content.SharedPreferences sharedpreferences = context.getSharedPreferences(
                MyPref, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sharedpreferences.getBoolean(key, false);
    }

    public static void setSharedPrefDatavalue(Context context, String key,
                                              boolean value) {
        android.content.SharedPreferences sharedpreferences = context.getSharedPreferences(
                MyPref, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Serializes the whole list into one JSON array string under LIST_VIDEO, replacing any earlier
     * list rather than appending to it.
     */
    public static void setList(Context context, ArrayList<VideoModel> list) {
        android.content.SharedPreferences sharedpreferences = context.getSharedPreferences(
                MyPref, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        try {
            Gson gson = new Gson();
            // If serializing throws, the exception is swallowed and commit still runs with no
            // change queued, leaving the stored list as it was.
            String json = gson.toJson(list);
            editor.putString(LIST_VIDEO, json);
        } catch (Exception e) {
        }
        editor.commit();
    }

    public static ArrayList<VideoModel> getList(Context context) {
        ArrayList<VideoModel> listuser = new ArrayList<>();
        android.content.SharedPreferences sharedPrefs = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        try {
            Gson gson = new Gson();
            // getString defaults to an empty string when the key is absent, which the check below
            // turns into an empty list; a stored "[]" also parses to an empty list.
            String json = sharedPrefs.getString(LIST_VIDEO, "");
            if (json.isEmpty()) {
                listuser = new ArrayList<>();
            } else {
                Type type = new TypeToken<List<VideoModel>>() {
                }.getType();
                // The TypeToken subclass keeps the element type at runtime so Gson builds
                // VideoModel objects instead of generic maps.
                listuser = gson.fromJson(json, type);
            }
        } catch (Exception e) {
            // A parse failure leaves listuser as the empty list created at the start.
            e.printStackTrace();
        }
        return listuser;
    }

    /**
     * Same as setList but for images under LIST; here a serialization failure is also logged.
     */
    public static void setListimage(Context context, ArrayList<ImageModel> list) {
        android.content.SharedPreferences sharedpreferences = context.getSharedPreferences(
                MyPref, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        try {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.putString(LIST, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    public static ArrayList<ImageModel> getListimage(Context context) {
        ArrayList<ImageModel> listuser = new ArrayList<>();
        android.content.SharedPreferences sharedPrefs = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        try {
            Gson gson = new Gson();
            String json = sharedPrefs.getString(LIST, "");
            if (json.isEmpty()) {
                listuser = new ArrayList<>();
            } else {
                Type type = new TypeToken<List<ImageModel>>() {
                }.getType();
                listuser = gson.fromJson(json, type);
            }
        } catch (Exception e) {
        }
        // Unlike getList, parse failures here are dropped silently and the empty list from the
        // start is returned.
        return listuser;
    }


    /**
     * Writes the same LIST_VIDEO key as setList, so saving through either replaces the list the
     * other reads.
     */
    public static void setListforSave(Context context, ArrayList<VideoModel> list) {
        android.content.SharedPreferences sharedpreferences = context.getSharedPreferences(
                MyPref, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        try {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.putString(LIST_VIDEO, json);
        } catch (Exception e) {
        }
        editor.commit();
    }

    /**
     * Reads LIST_VIDEO exactly as getList does, returning an empty list when nothing is stored or
     * parsing fails.
     */
    public static ArrayList<VideoModel> getListforSave(Context context) {
        ArrayList<VideoModel> listuser = new ArrayList<>();
        android.content.SharedPreferences sharedPrefs = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        try {
            Gson gson = new Gson();
            String json = sharedPrefs.getString(LIST_VIDEO, "");
            if (json.isEmpty()) {
                listuser = new ArrayList<>();
            } else {
                Type type = new TypeToken<List<VideoModel>>() {
                }.getType();
                listuser = gson.fromJson(json, type);
            }
        } catch (Exception e) {
        }
        return listuser;
    }

    /**
     * Writes LIST, the key setListimage uses, so the two overwrite each other's value.
     */
    public static void setListimageforSave(Context context, ArrayList<ImageModel> list) {
        android.content.SharedPreferences sharedpreferences = context.getSharedPreferences(
                MyPref, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        try {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.putString(LIST, json);
        } catch (Exception e) {
        }
        editor.commit();
    }

    /**
     * Same read as getListimage from the LIST key.
     */
    public static ArrayList<ImageModel> getListimageforSave(Context context) {
        ArrayList<ImageModel> listuser = new ArrayList<>();
        android.content.SharedPreferences sharedPrefs = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        try {
            Gson gson = new Gson();
            String json = sharedPrefs.getString(LIST, "");
            if (json.isEmpty()) {
                listuser = new ArrayList<>();
            } else {
                Type type = new TypeToken<List<ImageModel>>() {
                }.getType();
                listuser = gson.fromJson(json, type);
            }
        } catch (Exception e) {
        }
        return listuser;
    }
}
