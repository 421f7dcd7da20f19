/*
 * In onCreate, keeps the application context and a SharedPreferences wrapper in static fields,
 * then starts the local database, push and share libraries. The static getContext and mSpfProxy
 * are set only once onCreate has run. The platform runs it before any activity is created.
 */
package com.dalretix.logisticsteam.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mob.MobSDK;

import org.litepal.LitePal;

import cn.jpush.android.api.JPushInterface;

public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    private static final String SPF_NAME = "logisticsteam";

    public static SpfProxy mSpfProxy;
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is the application context, not an activity, so keeping it in a static field does
        // not hold a screen in memory.
        mContext = getApplicationContext();
        // The wrapper is created before the libraries below start, and every read and write
        // through it goes to this one private file.
        mSpfProxy = new SpfProxy(getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE));
        LitePal.initialize(this);//本地数据库
        JPushInterface.init(this);//推送
        MobSDK.init(this);//分享
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getAppVersionName:" + e.getMessage());
            // A missing package gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * SharedPreferences 读写, put* 返回 Editor 由调用方 commit()
     */
    public static class SpfProxy {
        private final SharedPreferences mSpf;

        SpfProxy(SharedPreferences spf) {
            mSpf = spf;
        }

        public String getString(String key, String defValue) {
            return mSpf.getString(key, defValue);
        }

        public int getInt(String key, int defValue) {
            return mSpf.getInt(key, defValue);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return mSpf.getBoolean(key, defValue);
        }

        /**
         * Each put call opens a new Editor, so writes made through separate calls each need their
         * own commit or apply before they are saved.
         */
        public SharedPreferences.Editor putString(String key, String value) {
            return mSpf.edit().putString(key, value);
        }

        public SharedPreferences.Editor putInt(String key, int value) {
            return mSpf.edit().putInt(key, value);
        }

        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            return mSpf.edit().putBoolean(key, value);
        }
    }
}
