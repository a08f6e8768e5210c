package com.wellatro.yidiandingcan.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The launcher's unread badge on the app icon. Nothing in the app sets a count, so only a reset
 * is offered: the badge broadcast that launchers which draw counts listen for, sent with 0.
 */
public class BadgeUtil {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void resetBadgeCount(Context context) {
        // Best effort: a launcher without badges ignores the broadcast.
        try {
            Intent badge = new Intent(ACTION_BADGE_COUNT_UPDATE);
            badge.putExtra("badge_count", 0);
            badge.putExtra("badge_count_package_name", context.getPackageName());
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName launcher = launch == null ? null : launch.getComponent();
            if (launcher != null) {
                badge.putExtra("badge_count_class_name", launcher.getClassName());
            }
            context.sendBroadcast(badge);
        } catch (Exception e) {
            LogUtils.e("resetBadgeCount: " + e);
        }
    }
}
