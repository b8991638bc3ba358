/*
 * Runs once per process at startup: hands the application context to the AMapLocationUtil
 * singleton, then turns on JPush debug mode and initialises push messaging.
 */
package com.alvara.xiandaojia;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.alvara.xiandaojia.util.AMapLocationUtil;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化高德地图
        //获取context上下文
        AMapLocationUtil.getInstance().context(getApplicationContext());

        // 极光推送
        JPushInterface.setDebugMode(true);
        //消息推送初始化
        JPushInterface.init(this);
    }




}
