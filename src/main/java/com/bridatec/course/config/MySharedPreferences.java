/*
 * Wraps one private SharedPreferences file, opened once in the constructor, and reads typed
 * settings from it with defaults.
 */
package com.bridatec.course.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in the SharedPreferencesConfig.SHARED_PREFERENCES file.
 */
public class MySharedPreferences {
    /**
     * Key of the keep-screen-on flag in that file.
     */
    public final static String SCREEN_ON = "screen_on";

    private final SharedPreferences preferences;

    public MySharedPreferences(Context context) {
        preferences = context.getSharedPreferences(SharedPreferencesConfig.SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
    }

    /** Whether the screen is kept on while reading; false when unset. */
    public boolean isScreenOn() {
        return preferences.getBoolean(SCREEN_ON, false);
    }
}
