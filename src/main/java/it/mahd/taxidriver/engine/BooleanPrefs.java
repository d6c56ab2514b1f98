/*
 * Wraps one boolean preference. Reads give the default passed to the constructor until a value has
 * been stored. Writes go through apply.
 */
package it.mahd.taxidriver.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One flag kept in the app's default shared preferences under a key.
 */
public class BooleanPrefs {
    private final SharedPreferences prefs;
    private final String key;
    private final boolean defaultValue;

    public BooleanPrefs(Context context, String key, boolean defaultValue) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean getValue() {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setValue(boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background, so the
        // next getValue already sees the new flag.
        prefs.edit().putBoolean(key, value).apply();
    }
}
