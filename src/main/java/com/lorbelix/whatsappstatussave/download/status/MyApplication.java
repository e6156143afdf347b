/*
 * Keeps the night-mode choice in SharedPreferences under the theme key and hands it to
 * AppCompatDelegate, both when the process starts and after every change.
 */
package com.lorbelix.whatsappstatussave.download.status;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.lorbelix.whatsappstatussave.download.status.utils.SharedPreferences;

/**
 * The application object. It remembers the night mode choice and applies it at start and on each
 * change, so that every screen is created in it.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applyNightMode();
    }

    public boolean isNightModeEnabled() {
        return SharedPreferences.getSharedPrefDatavalue(this, SharedPreferences.theme);
    }

    public void setIsNightModeEnabled(boolean isNightModeEnabled) {
        SharedPreferences.setSharedPrefDatavalue(this, SharedPreferences.theme, isNightModeEnabled);
        // Applied right after storing, so screens created afterwards use the new mode.
        applyNightMode();
    }

    private void applyNightMode() {
        AppCompatDelegate.setDefaultNightMode(isNightModeEnabled()
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
