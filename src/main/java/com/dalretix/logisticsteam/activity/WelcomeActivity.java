/*
 * Shows a splash screen with the app version and a three-second countdown, then opens the next
 * screen. onCreate records whether the launch intent carried the alarm extra and starts a Timer
 * whose task decrements recLen on the timer thread and posts message 1 to the handler. The handler
 * updates the countdown text on the main thread. Once recLen drops below 1, it cancels the timer
 * and picks the next screen from stored preferences: AndyViewPagerActivity when the WELCOME flag
 * is unset, MainTabActivity when a positive UID is stored, and LoginActivity otherwise.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.Result;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎页
 * 文 件 名:  WelcomeActivity
 */
public class WelcomeActivity extends BaseActivity {

    private TextView WelcomeId;
    private Context mContext;
    /**
     * Ticks at 1 s, 2 s and 3 s set this to 2, 1 and 0, so navigation happens on the third tick.
     */
    private int recLen = 3;//跳过倒计时3秒
    private Timer timer;
    /**
     * Set only from the launch intent, and passed on only on the MainTabActivity route.
     */
    private boolean alarm = false;
    private TextView tv_version;

    private String url;
    private int versionCode = 0;
    private int force = 0;
    private Result result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        WelcomeId = findTextViewById(R.id.WelcomeId);
        mContext = this;

        //显示版本号
        tv_version = findTextViewById(R.id.tv_version);
        tv_version.setText(BaseApplication.getAppVersionName(getBaseContext()));

        Intent intent = getIntent();
        if (intent != null) {
            boolean isAlarm = intent.getBooleanExtra(IConstants.mSpre_Constants.ALARMMESSAGE, false);
            if (isAlarm) alarm = true;
        }

        timer = new Timer();
        // The first tick comes after a one-second delay, then one tick per second. task and
        // handler are instance fields, so they already exist here.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks, so no new messages are posted once the activity is destroyed.
        timer.cancel();
    }

    /**
     * 倒计时开始主页计时器
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // recLen is written on the timer thread but read on the main thread in handleMessage.
            recLen--;
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    WelcomeId.setText("" + recLen);
                    if (recLen < 1) {
                        // Cancelled before navigating, so later ticks cannot push recLen negative
                        // and start the next screen again.
                        timer.cancel();
                        if (!BaseApplication.mSpfProxy.getBoolean(IConstants.mSpre_Constants.WELCOME, false)) {
                            //从没用过这个版本 进入引导界面
                            Intent intent = new Intent(mContext, AndyViewPagerActivity.class);
                            // NEW_TASK with CLEAR_TASK replaces the whole task, so pressing back
                            // on the next screen does not return to this one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            // The default is -1, so a missing UID (or a UID of 0) leads to
                            // LoginActivity.
                            if (BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1) > 0) {
                                //有用户进入主页
                                Intent intent = new Intent(mContext, MainTabActivity.class);
                                if (alarm) intent.putExtra(IConstants.mSpre_Constants.ALARMMESSAGE, true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        }
                    }
                    break;
            }
        }
    };

}
