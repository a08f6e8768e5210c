/*
 * Menu screen for the user's gifts: three rows each open a separate screen for cash, coupons or
 * prizes, and only the prize screen receives the stored user id.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyGiftActivity extends BaseTabActivity {

    @ViewInject(R.id.my_gift_cash_layout)
    private RelativeLayout mCashLayouot;
    @ViewInject(R.id.my_gift_coupon_layout)
    private RelativeLayout mCouponLayout;
    @ViewInject(R.id.my_gift_prize_layout)
    private RelativeLayout mPrizeLayout;
    @ViewInject(R.id.my_gift_cash_number)
    private TextView mCash;
    @ViewInject(R.id.my_gift_coupon_number)
    private TextView mCoupon;
    @ViewInject(R.id.my_gift_prize_number)
    private TextView mPrize;
    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_my_gift,null);
        x.view().inject(this, view);
        // Listeners are set right after injection because the layout fields are null until inject
        // runs; this activity handles all three clicks itself.
        mCashLayouot.setOnClickListener(this);
        mCouponLayout.setOnClickListener(this);
        mPrizeLayout.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        mTabCenterText.setText("我的礼品");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
    }

    @Override
    public void onClick(View v) {
        // A single intent is built, its target is chosen by the clicked view's id, and then it is
        // started once.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.my_gift_cash_layout:
                intent.setClass(this, CashActivity.class);
                break;

            case R.id.my_gift_coupon_layout:
                intent.setClass(this, CouponActivity.class);
                break;

            case R.id.my_gift_prize_layout:
                intent.setClass(this, PrizeActivity.class);
                // The id comes from the locally stored user info, not from this activity's own
                // intent.
                intent.putExtra("id", new UserInfoTools(this).getUserid());
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        this.finish();
    }
}
