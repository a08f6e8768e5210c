// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the SDK is not on Maven Central):
// starting and stopping the SDK around the screens that sign in through a platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void stopSDK(Context context) {
        sContext = null;
    }

    static boolean isStarted() {
        return sContext != null;
    }
}
