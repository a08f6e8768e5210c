/*
 * Withdrawal request screen for the user id passed in the "id" extra. initData loads the balance.
 * Depending on the reply's ishave flag, the screen then shows either a prompt to choose an account
 * or a preset account, which also fills mName, mAccount and mAccountid. Either view opens
 * ChooseAccountActivity with request code 0, and a result code of 1 replaces the chosen account.
 * Submit checks the amount against the loaded balance and that an account name is present, then
 * sends the request and finishes if the error is "0".
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetUserAccountData;
import com.wellatro.yidiandingcan.bean.GetUserBalanceData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.http.GetUserBalanceProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.SaveWithdrawProtocol;
import com.wellatro.yidiandingcan.utils.StringUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WithDrawDepositActivity extends BaseTabActivity {
    @ViewInject(R.id.withdraw_disposit_choose_zhifubao)
    private TextView mChoose;
    @ViewInject(R.id.withdraw_disposit_balance)
    private TextView mCurrentMoney;
    @ViewInject(R.id.withdraw_disposit_value)
    private EditText mSubmitMoney;
    @ViewInject(R.id.withdraw_disposit_alipay_logo)
    private ImageView mAlipayLogo;
    @ViewInject(R.id.withdraw_disposit_alipay_name)
    private TextView mAlipayName;
    @ViewInject(R.id.withdraw_disposit_alipay_account)
    private TextView mAlipayAccount;
    @ViewInject(R.id.withdraw_disposit_alipay_layout)
    private LinearLayout mAlipayInfo;
    @ViewInject(R.id.withdraw_disposit_submit)
    private Button mSubmit;

    /**
     * The account fields start as "" so the submit check on mName holds until an account is filled
     * in from the balance reply or the chooser.
     */
    private String mUserid, mAccountid = "", mName = "", mAccount = "";
    private Gson mGson;
    /**
     * Null until the balance reply succeeds. Submit reads balance from it.
     */
    private GetUserBalanceData.DataEntity mDataEntity;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_withdraw_disposit, null);
        x.view().inject(this, view);
        initListener();
        return view;
    }

    private void initListener() {
        mChoose.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mAlipayInfo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        mUserid = getIntent().getStringExtra("id");
        getUserBalance(mUserid);
        mTabCenterText.setText("申请提现");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
    }

    private void getUserBalance(String userid) {
        GetUserBalanceProtocol protocol = new GetUserBalanceProtocol(userid);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String data) {
                GetUserBalanceData balanceData = mGson.fromJson(data, GetUserBalanceData.class);
                if (balanceData.error.equals("0")) {
                    //显示数据
                    mDataEntity = balanceData.data;
                    // Prefixes the balance with the fullwidth ￥ sign.
                    mCurrentMoney.setText("\uffe5" + mDataEntity.balance);
                    // ishave "1" shows only the choose prompt and "0" shows only the preset
                    // account. Any other value hides both.
                    mChoose.setVisibility(mDataEntity.ishave.equals("1") ? View.VISIBLE : View.GONE);
                    mAlipayInfo.setVisibility(mDataEntity.ishave.equals("0") ? View.VISIBLE : View.GONE);
                    if (mDataEntity.ishave.equals("0")) {
                        mAlipayName.setText(mDataEntity.username);
                        mAlipayAccount.setText(mDataEntity.account);
                        mName = mDataEntity.username;
                        mAccount = mDataEntity.account;
                        mAccountid = "" + mDataEntity.id;
                    }
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the prompt and the shown account fall through to the same chooser, passing the
            // user id on.
            case R.id.withdraw_disposit_choose_zhifubao:
            case R.id.withdraw_disposit_alipay_layout:
                //选择账户
                Intent intent = new Intent(this, ChooseAccountActivity.class);
                intent.putExtra("id", mUserid);
                startActivityForResult(intent, 0);
                break;
            case R.id.withdraw_disposit_submit:
                //提交
                String amount = mSubmitMoney.getText().toString();
                // A lone "." is rejected here because Double.parseDouble below would not accept
                // it.
                if (StringUtils.isEmpty(amount) || amount.equals(".")) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Nothing is checked or sent before the balance has loaded.
                if (mDataEntity == null) return;
                // The amount may equal the balance but not exceed it. For example, balance 50 with
                // "50.01" is refused, while "50" passes.
                if (mDataEntity.balance < Double.parseDouble(amount)) {
                    Toast.makeText(this, "提现金额不能大于余额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty mName means no account came from either the balance reply or the
                // chooser.
                if (StringUtils.isEmpty(mName)) {
                    Toast.makeText(this, "请添加提现账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                saveWithdraw(mName, mAccount, mAccountid, amount);
                break;
        }
    }

    /**
     * 提交申请提现
     */
    private void saveWithdraw(String name, String account, String accountId, String amount){
        // The protocol takes userid, name, accountId, account and amount, which is not the order
        // of this method's parameters.
        SaveWithdrawProtocol protocol = new SaveWithdrawProtocol(mUserid, name, accountId, account, amount);
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String data) {
                ResponseData responseData = mGson.fromJson(data, ResponseData.class);
                // Only "0" closes the screen and only "e0216" shows its message. Other error codes
                // leave the screen as it is without a message.
                if (responseData.error.equals("0")) {
                    finish();
                }else if (responseData.error.equals("e0216")){
                    Toast.makeText(WithDrawDepositActivity.this, responseData.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {

            }
        });
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 from the chooser with non-null data is used. The chosen entity
        // then replaces the name, account and id that were shown before.
        if (requestCode == 0 && resultCode == 1) {
            if (data != null) {
                GetUserAccountData.DataEntity entity = (GetUserAccountData.DataEntity) data.getSerializableExtra("data");
                mChoose.setVisibility(View.GONE);
                mAlipayInfo.setVisibility(View.VISIBLE);
                mAlipayName.setText(entity.username);
                mAlipayAccount.setText(entity.account);
                mName = entity.username;
                mAccount = entity.account;
                mAccountid = "" + entity.id;
            }
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }
}
