/*
 * Lets the user change their password. A tap on save first checks that both new-password fields
 * match. If they do, a non-cancelable spinner is shown, and UpdatePwProtocol sends the user id
 * from UserInfoTools together with the old password and both new entries. The response closes the
 * screen on an error value of "0" or toasts the server's error_msg, and onFinish dismisses the
 * spinner.
 */
package com.wellatro.yidiandingcan.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.UpdatePwProtocol;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * des:修改密码界面
 */
public class ChangePWActivity extends BaseTabActivity {

    private final static String TAG = ChangePWActivity.class.getSimpleName();

    @ViewInject(R.id.change_pw_old)
    private EditText mOldPw;
    @ViewInject(R.id.change_pw_new1)
    private EditText mNewPw1;
    @ViewInject(R.id.change_pw_new2)
    private EditText mNewPw2;
    @ViewInject(R.id.change_pw_save)
    private Button mButton;
    /**
     * The dialog is created anew on each save and is null until the first one, which is why
     * dimissProgressDialog checks for null.
     */
    private ProgressDialog progressDialog;
    private UserInfoTools tools;
    private Gson gson;

    @Override
    protected View setBaseView() {
        View mView = View.inflate(this, R.layout.activity_change_pw, null);
        x.view().inject(this, mView);
        initListener();
        return mView;
    }

    private void initListener() {
        mButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        gson = new Gson();
        mTabCenterText.setText("修改密码");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        tools = new UserInfoTools(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_pw_save:
                updatePw();
                break;
        }
    }

    private void showProgrssDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("修改中...");
        // The spinner is not cancelable, so Back cannot remove it; it goes away only in
        // dimissProgressDialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dimissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    //修改密码
    private void updatePw() {
        boolean isVerification = verificationPw();
        if (isVerification) {
            showProgrssDialog();
            // The field values are read at tap time, and the user id comes from UserInfoTools
            // rather than from an intent extra.
            UpdatePwProtocol updatePwProtocol = new UpdatePwProtocol(tools.getUserid(),mOldPw.getText().toString(), mNewPw1.getText().toString(),
                    mNewPw2.getText().toString());
            try {
                updatePwProtocol.loadDataFromNet();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updatePwProtocol.setLoadListener(new LoadDataListener() {
                @Override
                public void onSucceed(String result) {
                    ResponseData data = gson.fromJson(result, ResponseData.class);
                    // An error value of "0" means the change was accepted, and the screen closes;
                    // any other value shows error_msg.
                    if (data.error.equals("0")){
                        ChangePWActivity.this.finish();
                    }else {
                        UIUtils.showToast(data.error_msg, Toast.LENGTH_SHORT);
                    }

                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onFinish() {
                    // Dismisses the spinner that was shown before the request started.
                    ChangePWActivity.this.dimissProgressDialog();
                }
            });
        } else {
            UIUtils.showToast("两次密码不相同",Toast.LENGTH_SHORT);
        }
    }

    //验证两次密码
    private boolean verificationPw() {
        // Only the two new entries are compared, and the match must be exact. For example, "abc"
        // and "abc " differ, while two empty fields match and pass.
        return mNewPw1.getText().toString().equals(mNewPw2.getText().toString())?true:false;
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        // The back image closes the page without sending anything.
        finish();
    }
}
