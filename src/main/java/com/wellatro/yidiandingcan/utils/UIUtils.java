package com.wellatro.yidiandingcan.utils;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.wellatro.yidiandingcan.BaseApplication;

/**
 * Resource, toast and main-thread helpers on the application's context, so that they also work
 * in field initialisers, before any activity exists.
 */
public class UIUtils {

    /**
     * Every helper here reaches resources, toasts and the handler through BaseApplication, so
     * callers need no Context of their own.
     */
    public static Resources getResources() {
        return BaseApplication.getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getContext(), resId);
    }

    public static int dip2px(int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 7 dp at density 1.5 is 10.5
        // + 0.5 = 11 px, and 12 dp at density 1.5 is 18 px.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(String msg, int duration) {
        Toast.makeText(BaseApplication.getContext(), msg, duration).show();
    }

    public static boolean postDelayed(Runnable task, long delayMillis) {
        // Runs the task on BaseApplication's handler after the delay; false means the handler
        // could not queue it.
        return BaseApplication.getHandler().postDelayed(task, delayMillis);
    }

    /**
     * Handler.removeCallbacks drops only pending posts of this same Runnable instance, so the
     * caller must keep the reference it posted.
     */
    public static void removeCallbacks(Runnable task) {
        BaseApplication.getHandler().removeCallbacks(task);
    }
}
