/*
 * Reads and writes string and boolean settings in one private preferences file, and missing keys
 * read as "" or false. Writes use apply(), which updates the in-memory values at once and saves to
 * disk in the background. A read right after a save therefore sees the new value.
 */
package com.alvara.xiandaojia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在 SharedPreferences 中的用户设置
 */
public class UserDefaultUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("user_default", Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void saveValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
