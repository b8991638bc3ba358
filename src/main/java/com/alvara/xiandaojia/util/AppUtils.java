/*
 * Reads the installed app's version name, returning an empty string when the package lookup fails.
 */
package com.alvara.xiandaojia.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 已安装的版本名
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
