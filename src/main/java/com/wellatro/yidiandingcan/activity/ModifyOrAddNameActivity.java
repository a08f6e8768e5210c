/*
 * Form for adding or editing a consignee name, phone and default flag, with the mode taken from
 * the intent's "type" extra: 1 adds, 2 modifies. In modify mode the fields and the entry id mUnid
 * are filled from the serialized "data" entry. Confirm requires a name and a phone that passes
 * StringUtils.isMobileNO before sending the save or update request. A "0" reply returns the mode
 * value as the result code and closes; any other reply shows the server's message.
 */
package com.wellatro.yidiandingcan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetUserNameListData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.SaveUserNameProtocol;
import com.wellatro.yidiandingcan.http.UpdateUserNameProtocol;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述：修改或添加收货人
 */
public class ModifyOrAddNameActivity extends BaseTabActivity {

    private static final String TAG = ModifyOrAddNameActivity.class.getSimpleName();
    @ViewInject(R.id.modify_add_name_name)
    private EditText mName;
    @ViewInject(R.id.modify_add_name_call)
    private EditText mPhone;
    @ViewInject(R.id.modify_add_name_default)
    private CheckBox mDefault;
    @ViewInject(R.id.modify_add_name_affirm_btn)
    private Button mAffirm;

    public static final String DEFAULT = "default";
    private Gson mGson;
    private String mLable;
    private String mBtnLable;
    private int mType;
    /**
     * Used both as mode values from the intent and as result codes on success.
     */
    public static final int ADD_NAME = 1;
    public static final int MODIFY_NAME = 2;
    private UserData mUserData;
    private String mUserid;
    private String isdefault = "0";

    //修改
    private int mUnid = 0;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_modify_add_name, null);

        x.view().inject(this, view);

        initListener();

        return view;
    }

    private void initListener() {
        // Only the confirm button is routed to onClick.
        mAffirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mGson = new Gson();

        UserInfoTools userInfoTools = new UserInfoTools(this);
        mUserData = userInfoTools.loadUserInfo();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which matches neither mode, so the labels stay unset and
            // confirm does nothing.
            mType = intent.getIntExtra("type", 0);
            if (mType == ADD_NAME) {//添加姓名
                mLable = "新增姓名";
                mBtnLable = "确认添加";
            } else if (mType == MODIFY_NAME) {//修改姓名
                mLable = "修改姓名";
                mBtnLable = "确认修改";
                GetUserNameListData.DataEntity dataEntity =
                        (GetUserNameListData.DataEntity) intent.getSerializableExtra("data");
                //填充数据
                if (dataEntity != null) {
                    // Kept for the update request. In add mode it stays 0.
                    mUnid = dataEntity.unid;
                    mName.setText(dataEntity.username);
                    mPhone.setText(dataEntity.phone);
                    // Only "1" checks the box.
                    mDefault.setChecked((dataEntity.isdefault.equals("1") ? true : false));
                }
            }
        }
        mTabCenterText.setText(mLable);
        mAffirm.setText(mBtnLable);
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_add_name_affirm_btn:
                //type=1是添加姓名
                if (mType == ADD_NAME) {
                    //访问网络,添加姓名
                    //验证数据是否为空
                    saveUserName();
                } else if (mType == MODIFY_NAME) {
                    //访问网络,修改姓名
                    updateUserName();
                }
                break;
        }
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }

    /**
     * 添加姓名
     */
    private void saveUserName() {

        // The user id comes from the user info loaded in initData.
        mUserid = mUserData.userid;
        String name;
        if (!StringUtils.isEmpty(mName.getText().toString())) {
            //收货人姓名
            name = mName.getText().toString();
        } else {
            Toast.makeText(this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone;
        // Three outcomes: an empty phone prompts for one, a value that fails isMobileNO shows a
        // format error, and only a passing value is sent.
        if (StringUtils.isEmpty(mPhone.getText().toString())) {
            //收货人联系方式
            Toast.makeText(this, "请填写联系方式", Toast.LENGTH_SHORT).show();
            return;
        } else if (StringUtils.isMobileNO(mPhone.getText().toString())) {
            phone = mPhone.getText().toString();
        } else {
            Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // A checked box sends "1", an unchecked one "0".
        isdefault = mDefault.isChecked() ? "1" : "0";
        // The name, phone and flag are sent as strings along with the user id.
        SaveUserNameProtocol saveUserNameProtocol =
                new SaveUserNameProtocol(mUserid, name, phone, isdefault);
        try {
            saveUserNameProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveUserNameProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>>result:" + result);
                ResponseData data = mGson.fromJson(result, ResponseData.class);
                // ADD_NAME (1) is returned so the caller knows an entry was added.
                if (data.error.equals("0")) {
                    setResult(ADD_NAME);
                    finish();
                } else {
                    Toast.makeText(ModifyOrAddNameActivity.this, data.error_msg, Toast.LENGTH_SHORT).show();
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
     * 修改姓名
     */
    private void updateUserName() {

        // Same checks as saveUserName. The update differs only by sending the entry id first.
        mUserid = mUserData.userid;
        String name;
        if (!StringUtils.isEmpty(mName.getText().toString())) {
            //收货人姓名
            name = mName.getText().toString();
        } else {
            Toast.makeText(this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone;
        if (StringUtils.isEmpty(mPhone.getText().toString())) {
            //收货人联系方式
            Toast.makeText(this, "请填写联系方式", Toast.LENGTH_SHORT).show();
            return;
        } else if (StringUtils.isMobileNO(mPhone.getText().toString())) {
            phone = mPhone.getText().toString();
        } else {
            Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        isdefault = mDefault.isChecked() ? "1" : "0";
        // mUnid goes out as a decimal string, which is "0" if no entry came in the intent.
        UpdateUserNameProtocol updateUserNameProtocol =
                new UpdateUserNameProtocol(mUnid + "", mUserid, name, phone, isdefault);
        try {
            updateUserNameProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateUserNameProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>>result:" + result);
                ResponseData data = mGson.fromJson(result, ResponseData.class);
                // MODIFY_NAME (2) is returned so the caller knows an existing entry changed.
                if (data.error.equals("0")) {
                    setResult(MODIFY_NAME);
                    finish();
                } else {
                    Toast.makeText(ModifyOrAddNameActivity.this, data.error_msg, Toast.LENGTH_SHORT)
                        .show();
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
}
