/*
 * Declares a tab-based screen whose base view is null and whose data setup and click handler do
 * nothing.
 */
package com.wellatro.yidiandingcan.activity;

import android.view.View;

import com.wellatro.yidiandingcan.base.BaseTabActivity;

/**
 * 类描述:地图路线界面
 */
public class MapRouteActivity  extends BaseTabActivity {
    @Override
    protected View setBaseView() {
        return null;
    }

    @Override
    protected void initData() {
    }


    @Override
    public void onClick(View v) {

    }


}
