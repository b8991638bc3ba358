/*
 * Sizes the activity's own window as a fraction of the screen and places it by gravity.
 */
package com.alvara.xiandaojia.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DialogHelper {

    /**
     * 把窗口设为屏幕宽高的 widthRatio、heightRatio 倍，并按 gravity 放置
     */
    public static void setWindows(Activity activity, double widthRatio, double heightRatio, int gravity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The cast truncates, so a widthRatio of 0.8 on a 1080-pixel-wide display gives 864
        // pixels.
        params.width = (int) (metrics.widthPixels * widthRatio);
        params.height = (int) (metrics.heightPixels * heightRatio);
        params.gravity = gravity;
        activity.getWindow().setAttributes(params);
    }
}
