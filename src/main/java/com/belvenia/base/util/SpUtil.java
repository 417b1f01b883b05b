/*
 * Keeps the night-mode flag in private preferences and applies it as AppCompat's default night
 * mode. init must run first, because sp stays null until then.
 */
package com.belvenia.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatDelegate;

public class SpUtil {
    private static final String KEY_NIGHT = "night";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
        applyNight();
    }

    public static boolean isNight() {
        return sp.getBoolean(KEY_NIGHT, false);
    }

    public static void setNight(Context context, boolean night) {
        sp.edit().putBoolean(KEY_NIGHT, night).apply();
        applyNight();
        // Only an Activity is recreated, so it redraws in the new mode. apply has already updated
        // the in-memory value that applyNight reads.
        if (context instanceof Activity) ((Activity) context).recreate();
    }

    private static void applyNight() {
        AppCompatDelegate.setDefaultNightMode(isNight() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
