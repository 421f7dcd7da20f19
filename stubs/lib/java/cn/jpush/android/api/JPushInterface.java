/* Stand-in for the JPush client (cn.jpush.android.api.JPushInterface), a push service that cannot be
 * reached here. init(Context) and setAlias(Context, int sequence, String alias) only log; no push
 * ever arrives. ACTION_NOTIFICATION_OPENED is the broadcast action of "notification opened" that the
 * app's receiver listens for (a test sends it to stand for a tapped alarm notification). */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static final String TAG = "JPushInterface";

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.d(TAG, "setAlias " + sequence + ": " + alias);
    }
}
