/*
 * Shows the signed-in user's profile header and account counters, and sends taps on each entry to
 * the matching screen. Login state comes from the shared BaseApplication.isLogin flag. While
 * signed in, onResume redraws the header from the locally stored UserData and starts loadUserInfo;
 * while signed out it resets every counter to zero. loadUserInfo parses the server reply with Gson
 * into mDataEntity, and setMsg copies it into the labels; onClick later reads mDataEntity to pass
 * point and balance extras. Most entries need a login and otherwise open a dialog that starts
 * LoginActivity, and onActivityResult fetches the data again.
 */
package com.wellatro.yidiandingcan.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.activity.BalanceActivity;
import com.wellatro.yidiandingcan.activity.CallUsActivity;
import com.wellatro.yidiandingcan.activity.CashActivity;
import com.wellatro.yidiandingcan.activity.CouponActivity;
import com.wellatro.yidiandingcan.activity.DrawBackActivity;
import com.wellatro.yidiandingcan.activity.FastScheduleActivity;
import com.wellatro.yidiandingcan.activity.IntegralActivity;
import com.wellatro.yidiandingcan.activity.LoginActivity;
import com.wellatro.yidiandingcan.activity.MessageActivity;
import com.wellatro.yidiandingcan.activity.MyCollectActivity;
import com.wellatro.yidiandingcan.activity.MyHappyShoppingActivity;
import com.wellatro.yidiandingcan.activity.MyOrderActivity;
import com.wellatro.yidiandingcan.activity.MyRecomendActivity;
import com.wellatro.yidiandingcan.activity.PrizeActivity;
import com.wellatro.yidiandingcan.activity.RestaurentBookActivity;
import com.wellatro.yidiandingcan.activity.UserInfoActivity;
import com.wellatro.yidiandingcan.activity.WithDrawDepositActivity;
import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.bean.GetUserInfoByIdData;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.http.GetUserInfoByIdProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as the OnRefreshListener for the swipe layout and as the click listener for every entry
 * registered in initListener, so all taps arrive at the single onClick below.
 */
public class MyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.my_msg_layout)
    private RelativeLayout mMsg;
    @ViewInject(R.id.my_coupon_layout)
    private RelativeLayout mCoupon;
    @ViewInject(R.id.my_integral_layout)
    private RelativeLayout mIntegral;
    @ViewInject(R.id.my_money_layout)
    private RelativeLayout mMoney;
    @ViewInject(R.id.my_head_image)
    private ImageView mHeadImage;
    @ViewInject(R.id.my_login_head_layout)
    private RelativeLayout mHeadLayout;
    @ViewInject(R.id.my_login_register)
    private TextView mLogin;
    @ViewInject(R.id.main_my_swiperefreshlayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.my_name)
    private TextView mName;
    @ViewInject(R.id.my_grade_name)
    private TextView mGradeName;
    @ViewInject(R.id.my_gender_iv)
    private ImageView mGender;
    @ViewInject(R.id.my_msg_tv2)
    private TextView msg_text;
    /**
     * Unread badge: hidden when the unread count is zero or when signed out, and shown with the
     * number otherwise.
     */
    @ViewInject(R.id.item_canting_num)
    private TextView wdmsg_text;
    @ViewInject(R.id.my_coupon_tv2)
    private TextView coupon_text;
    @ViewInject(R.id.my_integral_tv2)
    private TextView integral_text;
    @ViewInject(R.id.my_money_tv2)
    private TextView money_text;
    @ViewInject(R.id.my_balance_tv2)
    private TextView balance_text;
    @ViewInject(R.id.my_fast_reserve_layout)
    private LinearLayout mKuaijieyuding;
    @ViewInject(R.id.my_wodeshoucang_layout)
    private LinearLayout mWodeshoucang;
    @ViewInject(R.id.my_tixian_layout)
    private LinearLayout mTixian;
    @ViewInject(R.id.my_tuikuan_layout)
    private LinearLayout mTuikuan;
    @ViewInject(R.id.my_wodetuijian_layout)
    private LinearLayout mWodetuijian;
    @ViewInject(R.id.my_dingzuo_layuot)
    private RelativeLayout mDingzuo;
    @ViewInject(R.id.my_lipin_layuot)
    private RelativeLayout mLipin;
    @ViewInject(R.id.my_dingdan_layuot)
    private RelativeLayout mDingdan;
    @ViewInject(R.id.my_huanlegou_layuot)
    private RelativeLayout mHuanlegou;
    @ViewInject(R.id.my_callus_layuot)
    private RelativeLayout mCallus;
    @ViewInject(R.id.my_balance_layout)
    private RelativeLayout mBalance;
    /**
     * Null until the first reply with error "0"; onClick checks it before adding the point and
     * balance extras.
     */
    private GetUserInfoByIdData.DataEntity mDataEntity;
    private Gson mGson;
    /**
     * User id sent to the server and passed as the "id" extra. It is read in initData and read
     * again in setLoginStateUI, so a later login is picked up.
     */
    private String mUserid;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_main_my, null);
        // Injection has to come before initListener, because the listeners are set on the injected
        // fields.
        x.view().inject(this, view);
        initListener();
        return view;
    }

    private void initListener() {
        mHeadLayout.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mMsg.setOnClickListener(this);
        mCoupon.setOnClickListener(this);
        mIntegral.setOnClickListener(this);
        mMoney.setOnClickListener(this);
        mBalance.setOnClickListener(this);
        mKuaijieyuding.setOnClickListener(this);
        mWodeshoucang.setOnClickListener(this);
        mTixian.setOnClickListener(this);
        mTuikuan.setOnClickListener(this);
        mWodetuijian.setOnClickListener(this);
        mDingzuo.setOnClickListener(this);
        mLipin.setOnClickListener(this);
        mDingdan.setOnClickListener(this);
        mHuanlegou.setOnClickListener(this);
        mCallus.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        UserInfoTools userInfoTools = new UserInfoTools(getActivity());
        mUserid = userInfoTools.getUserid();
        mGson = new Gson();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_red);
        if (BaseApplication.isLogin) {
            // Posting defers setRefreshing(true) to the view's message queue, so the spinner is
            // turned on after the view is attached. The fetch below starts at once and does not
            // wait for it.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            // Only reached when already signed in; the same method serves the swipe gesture.
            onRefresh();
        }
    }

    /**
     * Built again on every call. The login screen is started through the host activity with
     * request code 0, not through the fragment itself.
     */
    private void showGuideLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("您还未登录，是否去登录？");
        // The neutral button only closes the dialog; nothing is started.
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivityForResult(intent, 0);
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {
        // The intent starts with no target. Each case sets the activity class, and the
        // login-guarded cases return early after showing the dialog, so no activity is started for
        // them.
        Intent intent = new Intent();
        switch (view.getId()) {
            // This entry is not gated by login; mUserid is passed as it stands.
            case R.id.my_callus_layuot://联系我们
                intent.setClass(mActivity, CallUsActivity.class);
                intent.putExtra("id", mUserid);
                break;
            case R.id.my_login_register: //登录
                intent.setClass(mActivity, LoginActivity.class);
                break;
            case R.id.my_login_head_layout://头像
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, UserInfoActivity.class);
                intent.putExtra("id", mUserid);
                break;
            case R.id.my_msg_layout://我的消息
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, MessageActivity.class);
                intent.putExtra("id", mUserid);
                break;
            case R.id.my_coupon_layout://优惠券
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, CouponActivity.class);
                intent.putExtra("id", mUserid);
                break;
            case R.id.my_integral_layout://我的积分
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, IntegralActivity.class);
                intent.putExtra("id", mUserid);

                // The point extra is present only after a successful fetch and is sent as a
                // string, e.g. point 120 becomes "120".
                if (mDataEntity != null) {
                    intent.putExtra("point", "" + mDataEntity.point);
                }
                break;
            case R.id.my_money_layout:  //现金券
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, CashActivity.class);
                intent.putExtra("id", mUserid);
                break;
            case R.id.my_balance_layout://余额
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, BalanceActivity.class);
                // The balance is concatenated as a double, e.g. 12.5 becomes "12.5"; it is left
                // out if no fetch has succeeded yet.
                if (mDataEntity != null) {
                    intent.putExtra("balance", "" + mDataEntity.balance);
                }
                intent.putExtra("id", mUserid);
                break;
            // Open to signed-out users and sends no user id.
            case R.id.my_fast_reserve_layout: //快捷预定
                intent.setClass(mActivity, FastScheduleActivity.class);
                break;
            case R.id.my_wodeshoucang_layout://我的收藏
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.putExtra("id", mUserid);
                intent.setClass(mActivity, MyCollectActivity.class);
                break;
            case R.id.my_tixian_layout://我要提现
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, WithDrawDepositActivity.class);
                intent.putExtra("id", mUserid);
                break;
            case R.id.my_tuikuan_layout://我要退款
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, DrawBackActivity.class);
                intent.putExtra("id", mUserid);
                break;
            case R.id.my_wodetuijian_layout://我的推荐
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, MyRecomendActivity.class);
                intent.putExtra("id", mUserid);
                break;
            case R.id.my_dingzuo_layuot://订座
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, RestaurentBookActivity.class);
                intent.putExtra("id", mUserid);
                break;
            case R.id.my_lipin_layuot://我的礼品
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, PrizeActivity.class);
                intent.putExtra("id", mUserid);
                break;
            case R.id.my_dingdan_layuot://我的订单
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, MyOrderActivity.class);
                intent.putExtra("id", mUserid);
                break;
            case R.id.my_huanlegou_layuot://欢乐购
                if (!BaseApplication.isLogin) {
                    showGuideLogin();
                    return;
                }
                intent.setClass(mActivity, MyHappyShoppingActivity.class);
                intent.putExtra("id", mUserid);
                break;
        }
        if (intent.getClass() != null) {
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Runs each time the fragment comes back to the front, so a login or logout made on
        // another screen shows up here.
        super.onResume();
        setLoginStateUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fetches again whatever the request and result codes are, using mUserid as it stands. The
        // stored id is only logged here, not assigned.
        super.onActivityResult(requestCode, resultCode, data);
        UserInfoTools userInfoTools = new UserInfoTools(getActivity());
        LogUtils.d(">>>>>>>>>>>>>>>id:" + userInfoTools.getUserid());
        loadUserInfo();
    }

    private void setLoginStateUI() {
        // The profile header and the login button are mutually exclusive: exactly one of them is
        // visible.
        mHeadLayout.setVisibility(BaseApplication.isLogin ? View.VISIBLE : View.GONE);
        mLogin.setVisibility(BaseApplication.isLogin ? View.GONE : View.VISIBLE);
        if (BaseApplication.isLogin) {
            UserInfoTools userInfoTools = new UserInfoTools(mActivity);
            UserData userData = userInfoTools.loadUserInfo();
            // A gender of "0" selects mipmap nan1 and any other value selects nv1; nan1 is also
            // the signed-out default below.
            mGender.setImageResource(userData.gender.equals("0") ? R.mipmap.nan1 : R.mipmap.nv1);
            // An empty nickname or grade name is replaced by the fixed placeholder text.
            mName.setText(StringUtils.isEmpty(userData.nickname) ? "暂未设置" : userData.nickname);
            mGradeName.setText(StringUtils.isEmpty(userData.gradename) ? "暂未设置" : userData.gradename);

            // An avatar that contains "http" is used as a full URL. Anything else is treated as a
            // path and joined to the image host, e.g. "/a.png" becomes host + "/a.png".
            if (userData.avatar.contains("http")) {
                x.image().bind(mHeadImage, userData.avatar, BaseApplication.roundImageOptions);
            } else {
                x.image().bind(mHeadImage, "http://images.example" + userData.avatar, BaseApplication.roundImageOptions);
            }

            // The id is read again before the fetch, so the request uses the account that is
            // signed in now.
            mUserid = userInfoTools.getUserid();
            loadUserInfo();
        } else {
            // Signed-out defaults. The coupon and cash-coupon labels keep the same "张" suffix that
            // setMsg uses, so the format does not change between states.
            mGender.setImageResource(R.mipmap.nan1);
            wdmsg_text.setVisibility(View.INVISIBLE);
            msg_text.setText("0");
            coupon_text.setText("0张");
            integral_text.setText("0");
            money_text.setText("0张");
            balance_text.setText("0");
        }
    }

    @Override
    public void onRefresh() {
        // A swipe while signed out starts no request.
        if (BaseApplication.isLogin) {
            loadUserInfo();
        }
    }

    /**
     * The spinner is cleared when the reply or a failure arrives. When the server's error code is
     * not "0", its error_msg is shown and the previous mDataEntity is kept.
     */
    private void loadUserInfo() {
        // The protocol is built with mUserid as it is at call time, and a new protocol and
        // listener are created on each call.
        GetUserInfoByIdProtocol getUserInfoByIdProtocol = new GetUserInfoByIdProtocol(mUserid);
        getUserInfoByIdProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                // The spinner is cleared before parsing, so it stops on both the success branch
                // and the error branch.
                mSwipeRefreshLayout.setRefreshing(false);
                GetUserInfoByIdData getUserInfoByIdData = mGson.fromJson(result, GetUserInfoByIdData.class);
                // Error code "0" marks success; only then are the labels rewritten.
                if (getUserInfoByIdData.error.equals("0")) {
                    mDataEntity = getUserInfoByIdData.data;
                    setMsg();
                } else {
                    Toast.makeText(getActivity(), getUserInfoByIdData.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {

            }
        });
        // An exception thrown while starting the request is printed and not passed on.
        try {
            getUserInfoByIdProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMsg() {
        // Zero hides the badge; any other count is shown as text, e.g. 3 becomes "3".
        if (mDataEntity.wdmsgsum == 0) {
            wdmsg_text.setVisibility(View.INVISIBLE);
        } else {
            wdmsg_text.setVisibility(View.VISIBLE);
            wdmsg_text.setText(mDataEntity.wdmsgsum + "");
        }
        msg_text.setText(mDataEntity.msgsum + "");
        // Coupon and cash-coupon counts get the "张" suffix, e.g. 2 becomes "2张".
        coupon_text.setText(mDataEntity.yhcodesum + "张");
        integral_text.setText(mDataEntity.point + "");
        money_text.setText(mDataEntity.xjcodesum + "张");
        // Both branches give the balance's value, printed with Java's double formatting, so a
        // balance of 8 shows as "8.0".
        balance_text.setText((mDataEntity.balance != 0.0 ? mDataEntity.balance : 0.0) + "");
    }
}
