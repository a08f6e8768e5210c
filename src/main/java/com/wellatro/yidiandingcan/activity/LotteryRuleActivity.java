/*
 * Shows a static activity-rules page. It inflates the layout, sets the tab title and back icon,
 * and closes when the back button is pressed.
 */
package com.wellatro.yidiandingcan.activity;

import android.view.View;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;

import org.xutils.x;

public class LotteryRuleActivity extends BaseTabActivity {

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_lottery_rule, null);
        // Injects any annotated view fields; this class declares none.
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        mTabCenterText.setText("活动规则");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        // The left tab button closes the page.
        finish();
    }
}
