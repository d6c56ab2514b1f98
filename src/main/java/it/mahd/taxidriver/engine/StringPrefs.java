/*
 * Wraps one string preference in the default shared preferences. Reads give the constructor's
 * default until a value has been stored.
 */
package it.mahd.taxidriver.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One string kept in the app's default shared preferences under a key.
 */
public class StringPrefs {
    private final SharedPreferences prefs;
    private final String key;
    private final String defaultValue;

    public StringPrefs(Context context, String key, String defaultValue) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return prefs.getString(key, defaultValue);
    }

    public void setValue(String value) {
        // apply updates the in-memory value at once and saves asynchronously, so the next getValue
        // already returns this string.
        prefs.edit().putString(key, value).apply();
    }
}
