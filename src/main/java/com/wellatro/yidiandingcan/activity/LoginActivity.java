/*
 * Handles two ways of signing in, phone number with password and WeChat through ShareSDK, and
 * opens VerificationCodeActivity to register or to reset a password. Phone login checks the
 * fields, shows a blocking dialog, calls LoginProtocol and, on success, stores the user and login
 * state and finishes with result 0. WeChat login goes through authorize, which either reuses a
 * valid cached authorization or asks ShareSDK for the user's profile. Both routes end in
 * wxRegUser, which either sends the user on to bind a phone number or stores the login. Status
 * toasts are posted through UIHandler back to handleMessage, and ShareSDK is started in initData
 * and stopped in onDestroy.
 */
package com.wellatro.yidiandingcan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.RegisterData;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.LoginProtocol;
import com.wellatro.yidiandingcan.http.WxRegUserProtocol;
import com.wellatro.yidiandingcan.utils.Constans;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UIUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录界面
 */
public class LoginActivity extends BaseTabActivity implements PlatformActionListener, Handler.Callback{

    /**
     * Message codes posted via UIHandler; each maps to one toast in handleMessage.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR= 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    private Gson gson;
    @ViewInject(R.id.login_username)
    private EditText mName;
    @ViewInject(R.id.login_pw)
    private EditText mPW;

    @ViewInject(R.id.login_register)
    private TextView mRegister;
    @ViewInject(R.id.login_forget_pw)
    private TextView mForgetPW;
    @ViewInject(R.id.login_login_btn)
    private Button mLogin;
    @ViewInject(R.id.login_wx)
    private ImageView mLogin_WX;

    /**
     * Replaced on every showProgrssDialog call and dismissed in the login request's onFinish.
     */
    private ProgressDialog progressDialog;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_login, null);
        x.view().inject(this, view);
        // Listeners are attached right after injection, since the view fields are null until
        // inject runs.
        initListener();
        return view;
    }

    private void initListener() {
        mForgetPW.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mLogin_WX.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        gson = new Gson();
        mTabCenterText.setText("账号登录");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Paired with ShareSDK.stopSDK in onDestroy.
        ShareSDK.initSDK(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every case; each case sets its own target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.login_forget_pw:
                intent.setClass(this, VerificationCodeActivity.class);
                intent.putExtra("verification_code_type", Constans.VERIFICATION_CODE_FORGET_PW);
                // Request code 2 (password reset); onActivityResult does not react to it.
                startActivityForResult(intent, 2);
                break;
            case R.id.login_register:
                intent.setClass(this, VerificationCodeActivity.class);
                intent.putExtra("verification_code_type", Constans.VERIFICATION_CODE_REGISTER);
                // Request code 1 (registration); onActivityResult checks for it to close this
                // screen after a successful sign-up.
                startActivityForResult(intent, 1);
                break;
            case R.id.login_login_btn:
                login();
                break;
            case R.id.login_wx:
                System.out.println("-------Login--------");
                // WeChat login; the outcome arrives through authorize's cached path or the
                // PlatformActionListener callbacks.
                authorize(new Wechat(this));
                break;
        }
    }

    private void showProgrssDialog ( ){
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("登录中...");
        // Not cancelable, so the user must wait for onFinish to dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog () {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void login () {
        // Any failed local check skips the network call and shows the generic message below.
        if (verificationNameAndPw()) {
            showProgrssDialog();
            final LoginProtocol loginProtocol = new LoginProtocol(mName.getText().toString(), mPW.getText().toString());
            try {
                loginProtocol.loadDataFromNet();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loginProtocol.setLoadListener(new LoadDataListener() {
                @Override
                public void onSucceed(String result) {
                    RegisterData data = gson.fromJson(result, RegisterData.class);
                    // An error code of "0" means success. It sets the app-wide login flag,
                    // persists the user and login state, and returns result 0 to the caller.
                    if (data.error.equals("0")) {
                        BaseApplication.isLogin = true;
                        UserInfoTools tools = new UserInfoTools(LoginActivity.this);
                        tools.saveUserInfo(data.data);
                        tools.saveLoginState();
                        setResult(0);
                        finish();
                    }else {
                        // On a server-side rejection the server's own message is shown.
                        UIUtils.showToast(data.error_msg, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onFinish() {
                    // Closes the dialog that showProgrssDialog opened.
                    dismissProgressDialog();
                }
            });
        }else {
            // Shown for any failed check, including a non-empty name that is not a mobile number.
            UIUtils.showToast("用户名或密码不正确", Toast.LENGTH_SHORT);
        }
    }

    /**
     * True only when both fields are non-empty and the name passes StringUtils.isMobileNO. An
     * empty password, or a name that fails that check, gives false.
     */
    private boolean verificationNameAndPw () {
        String name = mName.getText().toString();
        String pw = mPW.getText().toString();
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(pw) && StringUtils.isMobileNO(name)) {
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to registration (request code 1) returning result 1 with data. If "islogin"
        // is true, it finishes with result 0, the same as a normal login.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            boolean islogin = data.getBooleanExtra("islogin", false);
            if (islogin) {
                setResult(0);
                finish();
            }
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    /**
     * On a valid platform with a cached user id, it shows the found and logging-in toasts and
     * registers with the cached profile without contacting WeChat again. Otherwise it falls
     * through to requesting the profile, and the answer comes back in onComplete, onError or
     * onCancel.
     */
    private void authorize(Platform plat) {
        if (plat.isValid()) {
            PlatformDb db = plat.getDb();
            String userId = db.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                LogUtils.d("性别:"+plat.getDb().getUserGender());
                // Gender "m" is sent as "0"; any other value is sent as "1".
                wxRegUser(userId, db.getUserIcon(), db.getUserGender().equals("m")?"0":"1", db.getUserName());
                return;
            }
        }
        // The listener must be set before showUser so that its callbacks reach this activity.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action triggers server registration and the login toast.
        if (action == Platform.ACTION_USER_INFOR) {
            PlatformDb db = platform.getDb();
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            wxRegUser(db.getUserId(), db.getUserIcon(), db.getUserGender().equals("m")?"0":"1", db.getUserName());
            LogUtils.d("------User getUserId ---------" + db.getUserGender());
            login(platform.getName(), db.getUserId(), res);
        }
        // These logs run for every completed action, not only user info.
        System.out.println(res);
        System.out.println("------User Name ---------" +platform.getDb().getUserName());
        System.out.println("------User ID ---------" +platform.getDb().getUserId());
    }


    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Error and cancel post their toast only for the user-info action; the stack trace is
        // printed for any action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }


    /**
     * Does no network work. It logs, then posts MSG_LOGIN carrying the platform name, which
     * handleMessage formats into the logining string.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        LogUtils.d(">>>ID:"+userId);
        LogUtils.d(">>>userInfo:");
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }


    /**
     * Registers the WeChat user on the server. If the returned user has no mobile number, it opens
     * VerificationCodeActivity in bind-phone mode with the openid and server user id and closes
     * this screen. If a number is present, it stores the login the same way as phone login.
     */
    private void wxRegUser (final String openid, final String avatar, final String sex, final String name) {
        WxRegUserProtocol protocol = new WxRegUserProtocol(openid, avatar, sex, name);
        try {
            protocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        protocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                RegisterData data = gson.fromJson(result, RegisterData.class);
                // The error code "0" is checked before data.data is read.
                if (data.error.equals("0")) {
                    UserInfoTools tools = new UserInfoTools(LoginActivity.this);
                    if (StringUtils.isEmpty(data.data.mobile)) {
                        Intent intent = new Intent(LoginActivity.this, VerificationCodeActivity.class);
                        intent.putExtra("openid", "" +openid);
                        intent.putExtra("uid", data.data.userid+"");
                        LogUtils.d(">>>>>>>>>uid:" +data.data.userid+"\n>>>>>>>>pid:"+openid);
                        intent.putExtra("verification_code_type", Constans.VERIFICATION_CODE_BIND_PHONE);
                        startActivity(intent);
                        finish();
                    }else {
                        BaseApplication.isLogin = true;
                        tools.saveUserInfo(data.data);
                        tools.saveLoginState();
                        finish();
                        // The toast uses the activity context after finish; it is still shown,
                        // since finish only schedules teardown.
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    UIUtils.showToast(data.error_msg, Toast.LENGTH_SHORT);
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
     * Runs on the UI thread via UIHandler. Returning false tells the handler that the message was
     * not fully handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_LOGIN: {
                // msg.obj is the platform name posted by login(String, String, HashMap) and fills
                // the format argument.
                String text = getString(R.string.logining, msg.obj);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                System.out.println("---------------");
            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_ERROR--------");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            }
            break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // ShareSDK is stopped before the base class tears the activity down.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }
}
