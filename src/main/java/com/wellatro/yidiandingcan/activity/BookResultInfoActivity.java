/*
 * Shows the confirmation screen after a seat booking is submitted, with the phone number from the
 * "phone" extra as an underlined link. Tapping the number opens a dialog. Its call button dials
 * directly and, in the same step, reports the call to the server through countBook, which sends
 * the user id loaded in initData. The tab bar's left image closes the screen, and its right text
 * opens RestaurentBookActivity. The dialog and the count read mPhone, mGson and mUserData, and
 * only initData sets them.
 */
package com.wellatro.yidiandingcan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.http.CountBookProtocol;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * des:显示平台预约结果信息的页面
 */
public class BookResultInfoActivity extends BaseTabActivity {
    private String TAG = BookResultInfoActivity.class.getSimpleName();

    private String mPhone;
    private String mUid;
    private Gson mGson;
    private UserData mUserData;

    @ViewInject(R.id.book_phone)
    private TextView mPhone_tv;

    //视图
    @Override
    protected View setBaseView() {
        View mView = View.inflate(this, R.layout.activity_book_result_info, null);
        // Injection fills the @ViewInject fields from the inflated layout. mPhone_tv is null until
        // this runs, so the listener below has to be attached after it.
        x.view().inject(this, mView);
        mPhone_tv.setOnClickListener(this);
        return mView;
    }

    //数据
    @Override
    protected void initData() {
        Intent intent = getIntent();
        mGson = new Gson();
        // This phone number is passed in by the starting screen. It is both the dialog text and
        // the tel: URI.
        mPhone = intent.getStringExtra("phone");
        UserInfoTools tools = new UserInfoTools(this);
        // The saved user info is kept so that countBook can take the user id from it later.
        mUserData = tools.loadUserInfo();

        mTabCenterText.setText("订座提交成功");
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
        mTabRightText.setText("查看订单");
        // The underline flag is added to the paint's existing flags, keeping anti-aliasing.
        mTabRightText.getPaint().setFlags(mTabRightText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPhone_tv.getPaint().setFlags(mPhone_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    //事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_phone:
                // The neutral button only dismisses the dialog; the positive button places the
                // call.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("呼叫");
                builder.setMessage(mPhone);
                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials at once without the dialer's confirm step, which is
                        // why the CALL_PHONE check follows.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                        // The call starts, and is counted, only when CALL_PHONE is granted.
                        // Otherwise the tap asks for it, and the user calls again.
                        if (ActivityCompat.checkSelfPermission(BookResultInfoActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            BookResultInfoActivity.this.startActivity(intent);

                            //统计拨打的电话(加入计数)
                            countBook();
                        } else {
                            ActivityCompat.requestPermissions(BookResultInfoActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 2);
                        }
                    }
                });
                builder.show();
                break;
        }
    }

    //统计拨打的电话(加入计数)
    private void countBook() {
        // Reports one phone booking for this user without waiting on the result. An exception from
        // starting the request is printed and ignored, and onFailed and onFinish do nothing, so a
        // lost count is never shown to the user.
        CountBookProtocol countBookProtocol = new CountBookProtocol(mUserData.getUserid());
        try {
            countBookProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }

        countBookProtocol.setLoadListener(new LoadDataListener() {

            @Override
            public void onSucceed(String result) {
                // The body is parsed into ResponseData. An error value of "0" means the count was
                // stored; any other value is only written to the log.
                ResponseData data = mGson.fromJson(result, ResponseData.class);

                if (data.error.equals("0")) {

                    LogUtils.d(TAG + ">>>>>>>电话订座加统计数量成功");
                } else {
                    LogUtils.d(TAG + ">>>>>>" + data.error);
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
    protected void clickLeft() {
        super.clickLeft();
        // finish() closes this screen after the base class has handled the left tap.
        finish();
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // Opens the screen behind the 查看订单 text on top of this one without finishing it, so Back
        // returns here.
        Intent intent = new Intent(this, RestaurentBookActivity.class);
        startActivity(intent);
    }
}
