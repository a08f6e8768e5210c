/*
 * One screen runs four flows, chosen by the int extra "verification_code_type": registration,
 * password reset, changing the stored mobile number, and binding a mobile and password using the
 * "openid" and "uid" extras. initData reads the flow into mType, sets the title and hides the
 * password rows that flow does not use. onClick sends the commit button to the matching submit
 * method. The get-code button asks for a code and, when the reply's error is "0", starts a
 * 60-second countdown that keeps the button disabled. Each submit builds a protocol object, calls
 * loadDataFromNet, attaches a listener and parses the reply with Gson, where error "0" means
 * success.
 */
package com.wellatro.yidiandingcan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.CodeData;
import com.wellatro.yidiandingcan.bean.RegisterData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.http.GetCodeProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.RegisterProtocol;
import com.wellatro.yidiandingcan.http.ResetPasswordProtocol;
import com.wellatro.yidiandingcan.http.UpdateMobileProtocol;
import com.wellatro.yidiandingcan.http.WxBindMobileAndPwdProtocol;
import com.wellatro.yidiandingcan.utils.Constans;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 获取验证码和注册
 */
public class VerificationCodeActivity extends BaseTabActivity {
    @ViewInject(R.id.verification_code_phone)
    private EditText mPhone;
    @ViewInject(R.id.verification_code_code)
    private EditText mCode;
    @ViewInject(R.id.verification_code_get_code)
    private Button mGetCode;
    @ViewInject(R.id.verification_code_newpw_ed)
    private EditText mNewPw;
    @ViewInject(R.id.verification_code_commit)
    private Button mCommit;
    @ViewInject(R.id.verification_code_newpw_ed_again)
    private EditText mNewPwAgain;
    @ViewInject(R.id.verification_code_pw_layout)
    private LinearLayout mPWLyout;
    @ViewInject(R.id.verification_code_pw_layout_again)
    private LinearLayout mPWLyoutAgain;

    /**
     * Flow selector read in initData and compared in onClick. getVerificationCode also sends it as
     * the request's type string. A value matching none of the four constants leaves mTitle null
     * and makes the commit button do nothing.
     */
    private int mType;
    private String mTitle;
    private GetCodeProtocol mGetCodeProtocol;
    private Gson gson;
    /**
     * Created again on each successful code request, and cancelled and cleared in clickLeft.
     */
    private MyTime mTime;
    /**
     * 60 seconds in milliseconds. Together with the 1000 ms tick, the resend button counts down
     * about once per second.
     */
    private final long millisInFuture = 60 * 1000;
    private final long countDownInterval = 1000;
    /**
     * Replaced on each showProgrssDialog call, so dimissProgressDialog can only close the most
     * recently shown dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Created only in the change-mobile flow. updateMobile and the change-mobile branch of
     * getVerificationCode depend on it.
     */
    private UserInfoTools userInfoTools;
    /**
     * Both are set from the intent in the bind flow. In the change-mobile flow getVerificationCode
     * overwrites mUid with the stored user id. In the other flows mUid stays null when passed to
     * GetCodeProtocol.
     */
    private String mUid, mOpenid;

    /**
     * Inflates the layout, injects the views and only then registers the listeners, because the
     * buttons are null until injection.
     */
    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_verification_code, null);
        x.view().inject(this, view);
        initListener();
        return view;
    }

    private void initListener() {
        mGetCode.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }

    /**
     * Registration keeps all password rows. Password reset and binding hide only the confirmation
     * row. Changing the mobile hides both rows, because no password is sent in that flow.
     */
    @Override
    protected void initData() {
        gson = new Gson();
        Intent intent = getIntent();
        mType = intent.getIntExtra("verification_code_type", 0);
        if (mType == Constans.VERIFICATION_CODE_REGISTER){
            mTitle = "注册";
        }else if (mType == Constans.VERIFICATION_CODE_FORGET_PW){
            mTitle = "忘记密码";
            mPWLyoutAgain.setVisibility(View.GONE);
        }else if (mType == Constans.VERIFICATION_CODE_MOTIFY_PHONE){
            mTitle = "修改手机号";
            userInfoTools = new UserInfoTools(this);
            //隐藏输入密码行
            mPWLyout.setVisibility(View.GONE);
            mPWLyoutAgain.setVisibility(View.GONE);
        }else if (mType == Constans.VERIFICATION_CODE_BIND_PHONE){
            mTitle = "绑定手机号";
            mOpenid=intent.getStringExtra("openid");
            mUid =intent.getStringExtra("uid");
            mPWLyoutAgain.setVisibility(View.GONE);
            LogUtils.d(">>>>>>>>>uid:"+mUid+"\n>>>>>>>>pid:"+mOpenid);
        }
        mTabCenterText.setText(mTitle);
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
    }

    /**
     * The get-code button behaves the same in every flow. Only the commit button branches on
     * mType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.verification_code_get_code:
                getVerificationCode();
                break;
            case R.id.verification_code_commit:
                if (mType == Constans.VERIFICATION_CODE_REGISTER){
                    //注册
                    register();
                }else if (mType == Constans.VERIFICATION_CODE_FORGET_PW){
                    //找回密码
                    resetPw();
                }else if (mType == Constans.VERIFICATION_CODE_MOTIFY_PHONE){
                    //修改手机号
                    updateMobile();
                }else if (mType == Constans.VERIFICATION_CODE_BIND_PHONE){
                    //绑定手机号
                    wxBindMobileAndPwd();
                }
                break;
        }
    }

    /**
     * 修改手机号
     */
    private void updateMobile() {
        // Only the new number's format is checked. The code is sent as typed, and the user id and
        // old number come from stored user info.
        final String newMobile = mPhone.getText().toString();
        if (StringUtils.isMobileNO(newMobile)) {
            showProgrssDialog("提交中...");
            final UpdateMobileProtocol updateMobileProtocol = new UpdateMobileProtocol(userInfoTools.getUserid(), userInfoTools.getMobile(), mCode.getText().toString(), newMobile);
            try {
                updateMobileProtocol.loadDataFromNet();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateMobileProtocol.setLoadListener(new LoadDataListener() {
                @Override
                public void onSucceed(String data) {
                    ResponseData responseData = gson.fromJson(data, ResponseData.class);
                    // On success the new number is saved locally and returned under "phone" with
                    // result code 0. That is the same value as Activity.RESULT_CANCELED, so
                    // callers have to read the extra rather than test for RESULT_OK.
                    if (responseData.error.equals("0")) {
                        userInfoTools.saveMobile(newMobile);
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("phone", newMobile);
                        setResult(0, resultIntent);
                        finish();
                    } else {
                        UIUtils.showToast(responseData.error_msg, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onFinish() {
                    // The dialog shown before the request is closed here; onSucceed does not close
                    // it itself.
                    dimissProgressDialog();
                }
            });
        } else {
            UIUtils.showToast("手机号格式不正确", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 重置密码
     */
    private void resetPw() {
        // Unlike register, this checks only the phone format. The code and new password are sent
        // unchecked.
        String phone = mPhone.getText().toString();
        if (StringUtils.isMobileNO(phone)){
            showProgrssDialog("密码修改中...");
            // Only one password is sent, matching the hidden confirmation row in this flow.
            ResetPasswordProtocol resetProtocol = new ResetPasswordProtocol(phone,mCode.getText().toString(),mNewPw.getText().toString());
            try {
                resetProtocol.loadDataFromNet();
            } catch (Exception e) {
                e.printStackTrace();
            }
            resetProtocol.setLoadListener(new LoadDataListener() {
                @Override
                public void onSucceed(String data) {
                    // The reply is parsed as RegisterData, but only its error and error_msg fields
                    // are read.
                    RegisterData registerData = gson.fromJson(data, RegisterData.class);
                    if (registerData.error.equals("0")) {
                        UIUtils.showToast("找回成功", Toast.LENGTH_SHORT);
                        finish();
                    }else{
                        UIUtils.showToast(registerData.error_msg, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onFinish() {
                    dimissProgressDialog();
                }
            });
        }else{
            UIUtils.showToast("手机格式不对", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 注册
     */
    private void register() {
        // Passwords are checked before the phone, so a bad password shows its toast and no phone
        // check or request happens.
        if (verificationPw()){
            String phone = mPhone.getText().toString();
            if (StringUtils.isMobileNO(phone)){
                showProgrssDialog("注册中...");
                RegisterProtocol registerProtocol = new RegisterProtocol(phone,mCode.getText().toString(),mNewPw.getText().toString(),mNewPwAgain.getText().toString());
                try {
                    registerProtocol.loadDataFromNet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                registerProtocol.setLoadListener(new LoadDataListener() {
                    @Override
                    public void onSucceed(String data) {
                        // The dialog is closed here and again in onFinish. A second dismiss on the
                        // same Dialog has no effect.
                        dimissProgressDialog();
                        RegisterData registerData = gson.fromJson(data, RegisterData.class);
                        if (registerData.error.equals("0")) {
                            //注册成功
                            BaseApplication.isLogin = true;
                            UserInfoTools infoTools = new UserInfoTools(VerificationCodeActivity.this);
                            infoTools.saveUserInfo(registerData.data);
                            infoTools.saveLoginState();
                            Intent resultIntent =new Intent();
                            resultIntent.putExtra("islogin",true);
                            setResult(1,resultIntent);
                            finish();
                        }else{
                            UIUtils.showToast(registerData.error_msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onFinish() {
                        dimissProgressDialog();
                    }
                });
            }else{
                UIUtils.showToast("手机格式不对", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 微信绑定手机号
     */
    private void wxBindMobileAndPwd() {
        // Checks run in order (phone format, code present, password present) and stop at the first
        // failure with a toast. No progress dialog is shown, so onFinish has nothing to close.
        String mobile = mPhone.getText().toString();
        if (!StringUtils.isMobileNO(mobile)) {
            Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = mCode.getText().toString();
        if (StringUtils.isEmpty(code)) {
            Toast.makeText(this, "验证码为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String pw = mNewPw.getText().toString();
        if (StringUtils.isEmpty(pw)) {
            Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The constructor order is openid, uid, mobile, code, password.
        WxBindMobileAndPwdProtocol wxBindMobileAndPwdProtocol = new WxBindMobileAndPwdProtocol(mOpenid, mUid, mobile, code, pw);
        try {
            wxBindMobileAndPwdProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        wxBindMobileAndPwdProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String data) {
                RegisterData registerData = gson.fromJson(data, RegisterData.class);
                // Success saves the same login state as register but sets no result before
                // finishing.
                if (registerData.error.equals("0")) {
                    UserInfoTools infoTools = new UserInfoTools(VerificationCodeActivity.this);
                    BaseApplication.isLogin = true;
                    infoTools.saveUserInfo(registerData.data);
                    infoTools.saveLoginState();
                    Toast.makeText(VerificationCodeActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    UIUtils.showToast(registerData.error_msg, Toast.LENGTH_SHORT);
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
    /**
     * Each call creates a new spinner dialog that the Back key cannot cancel. It stays up until
     * dimissProgressDialog runs.
     */
    private void showProgrssDialog(String message){
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置圆形进度条
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        progressDialog.show();
    }

    /**
     * The null check covers a call made before any dialog was created.
     */
    private void dimissProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }
    /**
     * Called only from register. Both fields must be non-empty, and they must be equal unless
     * mType is the forget-password type. For example, "abc" and "abd" show the mismatch toast and
     * return false, and an empty first field shows the empty-password toast.
     */
    private boolean verificationPw(){
        boolean valid = false;
        String password = mNewPw.getText().toString();
        String passwordAgain = mNewPwAgain.getText().toString();
        if (!StringUtils.isEmpty(password) && !StringUtils.isEmpty(passwordAgain)){
            if (mType!=Constans.VERIFICATION_CODE_FORGET_PW && !password.equals(passwordAgain) ){
                Toast.makeText(VerificationCodeActivity.this, "两次的密码不一致", Toast.LENGTH_SHORT).show();
            } else{
                valid = true;
            }
        }else{
            Toast.makeText(VerificationCodeActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }
    private void getVerificationCode() {
        String phone = mPhone.getText().toString();
        // When changing the mobile, the code goes to the currently stored number, not the typed
        // one, and the stored user id is sent with it.
        if (mType==Constans.VERIFICATION_CODE_MOTIFY_PHONE){
            phone = userInfoTools.getMobile();
            mUid=userInfoTools.getUserid();
        }
        if (StringUtils.isMobileNO(phone)){
            // mType+"" turns the flow constant into the request's type string.
            mGetCodeProtocol = new GetCodeProtocol(mType+"",phone,mUid);
            try {
                mGetCodeProtocol.loadDataFromNet();
                mGetCodeProtocol.setLoadListener(new LoadDataListener() {
                    @Override
                    public void onSucceed(String data) {
                        CodeData codeData = gson.fromJson(data, CodeData.class);
                        if (codeData.error.equals("0")) {
                            UIUtils.showToast("发送成功", Toast.LENGTH_SHORT);
                            // A new timer starts and the button is disabled until MyTime.onFinish
                            // re-enables it, which blocks repeat requests during the countdown.
                            mTime = new MyTime(millisInFuture,countDownInterval);
                            mTime.start();
                            mGetCode.setEnabled(false);
                        } else {
                            UIUtils.showToast(codeData.error_msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            UIUtils.showToast("手机号格式不对!", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Cancelling the timer after finish stops later ticks from updating the button of the closed
     * screen. This happens only on the title-bar back action.
     */
    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
        if (mTime != null){
            mTime.cancel();
            mTime = null;
        }
    }
    /**
     * CountDownTimer that drives the resend button's label. Its ticks show the remaining seconds,
     * and its finish restores the button.
     */
    private class MyTime extends CountDownTimer{

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42500 ms left shows "42秒".
            mGetCode.setText(millisUntilFinished/1000 + "秒");
        }

        @Override
        public void onFinish() {
            // The button is re-enabled so the user can request a new code.
            mGetCode.setEnabled(true);
            mGetCode.setText("重新获取");
        }
    }
}
