/* Stand-in for MobSDK (com.mob.MobSDK), the base of the ShareSDK sharing service, which cannot be
 * reached here: init(Context) keeps the application context, getContext() gives it back. */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
