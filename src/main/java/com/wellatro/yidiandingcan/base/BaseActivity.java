package com.wellatro.yidiandingcan.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: onCreate runs initView() then init(); keeps the open activities so the
 * app can close them all, and the one in front.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    private static final List<Activity> sActivities = new ArrayList<>();
    private static Activity sCurrentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pagers and the main screen build their fragments anew, and several fragments
        // have no no-arg constructor to be restored with.
        super.onCreate(null);
        sActivities.add(this);
        sCurrentActivity = this;
        initView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sCurrentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sActivities.remove(this);
        if (sCurrentActivity == this) {
            sCurrentActivity = null;
        }
    }

    protected abstract void initView();

    protected abstract void init();

    @Override
    public void onClick(View v) {
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    public static void exitApp() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
        sActivities.clear();
    }
}
