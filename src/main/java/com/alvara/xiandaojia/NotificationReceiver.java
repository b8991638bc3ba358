/*
 * Opens the shop page when a push notification is tapped, passing on every extra of the broadcast.
 */
package com.alvara.xiandaojia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 点击推送通知：打开商城页面，并带上通知的 extras
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // NEW_TASK is needed to start an activity from a receiver's context. SINGLE_TOP lets a
        // MainActivity already on top receive the intent in onNewIntent.
        context.startActivity(new Intent(context, MainActivity.class).putExtras(intent)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
