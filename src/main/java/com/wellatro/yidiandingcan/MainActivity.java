/*
 * Hosts the app's bottom-tab shell: a radio group picks one of five page codes, and
 * FragmentFactory turns the code into the fragment shown in the main container. init shows the
 * page for the current code, which is the home page by default. initView also starts the Umeng
 * push agent. On each onResume, when the user is logged in, the stored user id is bound as a push
 * alias on a background task. Destroying the activity resets the page choice, calls
 * BaseActivity.exitApp and ends the process.
 */
package com.wellatro.yidiandingcan;

import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.wellatro.yidiandingcan.base.BaseActivity;
import com.wellatro.yidiandingcan.factory.FragmentFactory;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    private static final int FRAGMENT_NEARBY = 1;// 1.附近
    private static final int FRAGMENT_LOTTERY_DRAW = 2; // 2.摇奖
    private static final int FRAGMENT_SUOYE = 3;// 3.首页
    private static final int FRAGMENT_NEWEST = 4;// 4.最新
    private static final int FRAGMENT_MY = 5;// 5.我

    /**
     * Static, so every instance shares it and it outlives the activity object; onDestroy puts it
     * back to the home page code.
     */
    private static int FRAGMENT_DEFAULT = FRAGMENT_SUOYE;// 默认首页

    @ViewInject(R.id.main_radiogroup)
    private RadioGroup mRadioGroup;
    private FragmentManager mFM;
    private Toast mToast;
    private PushAgent mPushAgent;

    public Handler handler = new Handler();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        x.view().inject(this);
        mFM = getSupportFragmentManager();
        // Each checked tab maps to a page code and then replaces the shown fragment. An unknown id
        // leaves the code unchanged but still redraws the current page.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_nearby:
                        FRAGMENT_DEFAULT = FRAGMENT_NEARBY;
                        break;
                    case R.id.main_lottery_draw:
                        FRAGMENT_DEFAULT = FRAGMENT_LOTTERY_DRAW;
                        break;
                    case R.id.main_default:
                        FRAGMENT_DEFAULT = FRAGMENT_SUOYE;
                        break;
                    case R.id.main_newest:
                        FRAGMENT_DEFAULT = FRAGMENT_NEWEST;
                        break;
                    case R.id.main_my:
                        FRAGMENT_DEFAULT = FRAGMENT_MY;
                        break;
                }
                setCurrentFragment();
            }
        });
        // enable receives mRegisterCallback, which is already set because field initializers run
        // before any instance method such as initView.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setPushCheck(true);
        mPushAgent.onAppStart();
        mPushAgent.enable(mRegisterCallback);

    }

    /**
     * Only logs the registration id that the push service hands back; nothing stores it.
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
        @Override
        public void onRegistered(final String registrationId) {
            LogUtils.d("--------------------registrationId:" + registrationId);

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Binding again on every resume keeps the alias on whichever user is logged in when the
        // screen returns.
        if (BaseApplication.isLogin) {
            UserInfoTools userInfoTools = new UserInfoTools(this);
            addAlias(userInfoTools.getUserid());
        }
    }

    /**
     * Runs PushAgent.addAlias off the main thread and logs the outcome. Any exception becomes a
     * false result, so a failure shows only in the log.
     */
    class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        String aliasType;

        public AddAliasTask(String aliasString, String aliasTypeString) {
            this.alias = aliasString;
            this.aliasType = aliasTypeString;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return mPushAgent.addAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Boolean.TRUE.equals(result)) {
                LogUtils.d(TAG + "alias was set successfully."+"--id"+mPushAgent.getRegistrationId());
            } else {
                LogUtils.d(TAG + "alias was set Failed.");
            }
        }
    }

    /**
     * Sends the alias with a fixed alias type. An empty or null alias is logged and skipped, so no
     * task starts without a user id.
     */
    private void addAlias(String alias) {
        String aliasType = "QQ";
        LogUtils.d("PushAgent--------------Alias:" + alias + "ALIAS_TYPE" + aliasType);
        if (!TextUtils.isEmpty(alias)) {
            LogUtils.d("PushAgent--------------------开始绑定ID--" + mPushAgent.isRegistered());
            new AddAliasTask(alias, aliasType).execute();
        } else {
            LogUtils.d("PushAgent---------------------请先输入Alias");
        }
    }

    /**
     * Reuses one Toast, so rapid calls replace the text of the message already showing instead of
     * stacking new ones.
     */
    public void toast(String str) {
        if (mToast == null) {
            mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(str);
        mToast.show();
    }

    @Override
    public void onClick(View v) {
    }

    private void setCurrentFragment() {
        // mFM is set in initView; before that, this does nothing.
        if (mFM != null) {
            FragmentTransaction ft = mFM.beginTransaction();
            ft.replace(R.id.main_container, FragmentFactory.getFragment(FRAGMENT_DEFAULT));
            ft.commit();
        }
    }

    @Override
    protected void init() {
        // 默认首页
        setCurrentFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FRAGMENT_DEFAULT = FRAGMENT_SUOYE;
        BaseActivity.exitApp();
        System.exit(0);
    }
}
