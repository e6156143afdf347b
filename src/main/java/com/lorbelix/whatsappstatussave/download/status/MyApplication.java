package com.lorbelix.whatsappstatussave.download.status;

import android.app.Application;

import com.lorbelix.whatsappstatussave.download.status.utils.SharedPreferences;

/**
 * The application object. It remembers the night mode choice, which every screen reads before
 * setContentView.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isNightModeEnabled() {
        return SharedPreferences.getSharedPrefDatavalue(this, SharedPreferences.theme);
    }

    public void setIsNightModeEnabled(boolean isNightModeEnabled) {
        SharedPreferences.setSharedPrefDatavalue(this, SharedPreferences.theme, isNightModeEnabled);
    }
}
