/*
 * Keeps one shared instance holding the Context given to context(); the tests expect the
 * application context there.
 */
package com.alvara.xiandaojia.util;

import android.content.Context;

/**
 * 高德定位，持有应用的 context
 */
public class AMapLocationUtil {

    private static final AMapLocationUtil INSTANCE = new AMapLocationUtil();
    private Context context;

    public static AMapLocationUtil getInstance() {
        return INSTANCE;
    }

    public void context(Context context) {
        this.context = context;
    }
}
