/*
 * Shows the user's balance passed in the intent and offers two exits. The button opens the
 * withdrawal form, and the underlined right tab text opens the withdrawal record list; both get
 * the same user id.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BalanceActivity extends BaseTabActivity {
    private static final String TAG = BalanceActivity.class.getSimpleName();
    @ViewInject(R.id.balance_balance)
    private TextView mBalance;
    @ViewInject(R.id.balance_withdraw_deposit)
    private Button mSubmit;
    private String mUserid;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_balance,null);
        x.view().inject(this,view);
        return view;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The balance arrives as a string and only gets the yuan sign in front. A missing extra
        // shows as "￥null" through string concatenation.
        mBalance.setText("￥" + intent.getStringExtra("balance"));
        mUserid = intent.getStringExtra("id");
        mTabCenterText.setText("余额");
        mTabRightText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTabRightText.setText("提现记录");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.balance_withdraw_deposit:
                Intent intent = new Intent(this,WithDrawDepositActivity.class);
                // Forwards the user id under the same "id" key this screen received it with.
                intent.putExtra("id",mUserid);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        Intent intent = new Intent(this,WithDrawRecordActivity.class);
        intent.putExtra("id",mUserid);
        startActivity(intent);

    }
}
