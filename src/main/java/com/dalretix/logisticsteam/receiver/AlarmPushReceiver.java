/*
 * Reacts to a user tapping a push notification by restarting the app at the welcome screen, with
 * an alarm flag set in the intent extras.
 */
package com.dalretix.logisticsteam.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalretix.logisticsteam.activity.WelcomeActivity;
import com.dalretix.logisticsteam.app.IConstants;

import cn.jpush.android.api.JPushInterface;

/**
 * 报警推送
 * 文 件 名:  AlarmPushReceiver
 * 用户点开报警通知时，从欢迎页重新进入，并带上报警标记（主页会打开报警列表）。
 */
public class AlarmPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other JPush broadcast action reaching this receiver does nothing.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent welcomeIntent = new Intent(context, WelcomeActivity.class);
            welcomeIntent.putExtra(IConstants.mSpre_Constants.ALARMMESSAGE, true);
            // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK drops
            // the existing task so the welcome screen becomes its root.
            welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(welcomeIntent);
        }
    }
}
