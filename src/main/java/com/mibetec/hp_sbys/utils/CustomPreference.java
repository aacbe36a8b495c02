package com.mibetec.hp_sbys.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Reads and writes the app's shared preferences (one file for the whole app).
 */
public class CustomPreference {
    private static final String PREFERENCES_NAME = "hp_sbys_preferences";

    private final SharedPreferences preferences;

    private CustomPreference(Context context) {
        // MODE_PRIVATE limits the file to this app. Every instance opens the same file by name, so
        // a value saved through one instance is read by any other.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static CustomPreference with(Context context) {
        return new CustomPreference(context);
    }

    public void save(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read straight after the save already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * A copy of every stored entry; changing it does not change the preferences.
     */
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public void removeAll() {
        // Clears every key in the app's file, not just those saved through this class.
        preferences.edit().clear().apply();
    }
}
