package com.bravolin.Yoport.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences, used to remember search forms between visits.
 */
public class PreferencesUtils {

    public static String getStringPreference(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void saveStringPreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
