/*
 * Shows the account-editing screen with its title and back icon, and closes when the left tab
 * button is pressed. Nothing is sent or saved here, and clicks on the content do nothing.
 */
package com.wellatro.yidiandingcan.activity;

import android.view.View;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;

import org.xutils.x;

public class ModifyOrAddAccountActivity extends BaseTabActivity {


    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_modify, null);

        x.view().inject(this, view);

        return view;
    }

    @Override
    protected void initData() {
        mTabCenterText.setText("修改账号");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }
}
