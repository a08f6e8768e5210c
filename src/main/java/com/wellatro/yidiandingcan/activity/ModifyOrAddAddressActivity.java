/*
 * Form for adding or editing one delivery address, with the mode taken from the intent's "type"
 * extra: 1 adds, 2 modifies. In modify mode the fields are filled from the serialized "data"
 * entry, and its address id and region ids are kept. Tapping the region text opens
 * ProvinceActivity for a result, whose ids and name replace the current region. Confirm checks
 * that the detail address, name and phone are filled in, then sends a save or an update request. A
 * "0" reply returns the mode value as the result code and closes; any other reply shows the
 * server's message.
 */
package com.wellatro.yidiandingcan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.base.BaseTabActivity;
import com.wellatro.yidiandingcan.bean.GetUserAddressListData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.SaveUserAddressProtocol;
import com.wellatro.yidiandingcan.http.UpdateUserAddressProtocol;
import com.wellatro.yidiandingcan.utils.LogUtils;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ModifyOrAddAddressActivity extends BaseTabActivity {

    private static final String TAG = ModifyOrAddAddressActivity.class.getSimpleName();
    @ViewInject(R.id.modify_add_address_address1)
    private TextView mRegion;
    @ViewInject(R.id.modify_add_address_address2)
    private EditText mDetailAddress;
    @ViewInject(R.id.modify_add_address_name)
    private EditText mName;
    @ViewInject(R.id.modify_add_address_call)
    private EditText mPhone;
    @ViewInject(R.id.modify_add_address_postcode)
    private EditText mPostcode;
    @ViewInject(R.id.modify_add_address_default)
    private CheckBox mDefault;
    @ViewInject(R.id.modify_add_address_affirm_btn)
    private Button mAffirm;
    public static final String DEFAULT = "default";


    private Gson mGson;
    private String mLable;
    private String mBtnLable;
    private int mType;
    /**
     * These mode values are also the result codes handed back to the caller on success.
     */
    public static final int ADD_ADDRESS = 1;
    public static final int MODIFY_ADDRESS = 2;
    private UserData mUserData;
    private String mUserid = "";
    private String isdefault = "0";//用户输入的checkbox 是否为默认值,默认为否

    //地址数据
    private int mPid;//省id
    private int mCid;//城市id
    private int mAid;//区域id
    private String mAdrid = "";//收货地址id
    /**
     * Set only in modify mode, and stays null if the intent carries no "data".
     */
    private GetUserAddressListData.DataEntity mSerializableExtra;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_modify_add_address, null);

        x.view().inject(this, view);

        initListener();
        return view;
    }

    private void initListener() {
        mDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // The activity's onClick handles both the confirm button and the region text.
        mAffirm.setOnClickListener(this);
        mRegion.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mGson = new Gson();

        UserInfoTools userInfoTools = new UserInfoTools(this);
        mUserData = userInfoTools.loadUserInfo();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which matches neither mode. The title and button label then
            // stay unset, and confirm sends nothing.
            mType = intent.getIntExtra("type", 0);
            if (mType == ADD_ADDRESS) {//添加收货地址
                mLable = "新增收货地址";
                mBtnLable = "确认添加";
            } else if (mType == MODIFY_ADDRESS) {//修改收货地址
                mLable = "修改收货地址";
                mBtnLable = "确认修改";
                mSerializableExtra = (GetUserAddressListData.DataEntity) intent.getSerializableExtra("data");
                //填充数据
                if (mSerializableExtra != null) {

                    // In add mode this stays "", and only the update request sends it.
                    mAdrid = mSerializableExtra.adrid + "";
                    //地址数据
                    mPid = mSerializableExtra.provinceid;//省id
                    mCid = mSerializableExtra.cityid;//城市id
                    mAid = mSerializableExtra.areaid;//区域id


                    // Province, city and area names are joined with no separator.
                    mRegion.setText(mSerializableExtra.provincename +
                            mSerializableExtra.cityname +
                            mSerializableExtra.areaname);
                    mDetailAddress.setText(mSerializableExtra.address);
                    mName.setText(mSerializableExtra.consignee);
                    mPhone.setText(mSerializableExtra.phone);
                    mPostcode.setText(mSerializableExtra.zipcode);
                    // Only "1" checks the box. Any other value leaves it unchecked.
                    mDefault.setChecked((mSerializableExtra.isdefault.equals("1") ? true : false));
                }
            }
        }
        mTabCenterText.setText(mLable);
        mAffirm.setText(mBtnLable);
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Request code 0 is the one onActivityResult checks for a picked region.
            case R.id.modify_add_address_address1:
                //跳转到选择地址
                intent.setClass(ModifyOrAddAddressActivity.this, ProvinceActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.modify_add_address_affirm_btn:
                if (mType == ADD_ADDRESS) {
                    //访问网络,添加地址
                    //验证数据是否为空
                    saveUserAddress();
                } else if (mType == MODIFY_ADDRESS) {
                    //访问网络,修改地址
                    updateUserAddress();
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
     * 添加收货地址
     */
    private void saveUserAddress() {

        // The user id comes from the user info loaded in initData.
        mUserid = mUserData.userid;//用户id
        String address = "";
        // Address, name and phone are checked in that order. The first empty one shows a toast and
        // returns before any request. The postcode is not checked and is sent as typed.
        if (!StringUtils.isEmpty(mDetailAddress.getText().toString())) {
            //详细地址
            address = mDetailAddress.getText().toString();
        } else {
            Toast.makeText(this, "请填写收货人地址", Toast.LENGTH_SHORT).show();
            return;
        }
        String name;
        if (!StringUtils.isEmpty(mName.getText().toString())) {
            //收货人姓名
            name = mName.getText().toString();
        } else {
            Toast.makeText(this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone;
        if (!StringUtils.isEmpty(mPhone.getText().toString())) {
            //收货人联系方式
            phone = mPhone.getText().toString();
        } else {
            Toast.makeText(this, "请填写收货人联系方式", Toast.LENGTH_SHORT).show();
            return;
        }
        // A checked box sends "1", an unchecked one "0".
        isdefault = mDefault.isChecked() ? "1" : "0";
        // Ids are sent as decimal strings. In add mode with no region picked, each id is still 0
        // and goes out as "0".
        SaveUserAddressProtocol saveUserAddressProtocol = new SaveUserAddressProtocol(mUserid, name, phone, mPid + "", mCid + "", mAid + "",
                mPostcode.getText().toString(), isdefault, address);
        try {
            saveUserAddressProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveUserAddressProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + ">>>>result:" + result);
                ResponseData data = mGson.fromJson(result, ResponseData.class);
                // The caller receives ADD_ADDRESS (1) as the result code and can tell an add from
                // a modify.
                if (data.error.equals("0")) {
                    setResult(ADD_ADDRESS);
                    finish();
                } else {
                    Toast.makeText(ModifyOrAddAddressActivity.this, data.error_msg, Toast.LENGTH_SHORT).show();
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
     * 修改收货地址
     */
    private void updateUserAddress() {

        // Same checks as saveUserAddress. The request differs only in leading with mAdrid, the id
        // of the address being changed.
        mUserid = mUserData.userid;
        String address = "";
        if (!StringUtils.isEmpty(mDetailAddress.getText().toString())) {
            //详细地址
            address = mDetailAddress.getText().toString();
        } else {
            Toast.makeText(this, "请填写收货人地址", Toast.LENGTH_SHORT).show();
            return;
        }
        String name;
        if (!StringUtils.isEmpty(mName.getText().toString())) {
            //收货人姓名
            name = mName.getText().toString();
        } else {
            Toast.makeText(this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone;
        if (!StringUtils.isEmpty(mPhone.getText().toString())) {
            //收货人联系方式
            phone = mPhone.getText().toString();
        } else {
            Toast.makeText(this, "请填写收货人联系方式", Toast.LENGTH_SHORT).show();
            return;
        }
        isdefault = mDefault.isChecked() ? "1" : "0";
        // The region ids are the ones loaded from the entry, unless a new pick replaced them.
        UpdateUserAddressProtocol updateUserAddressProtocol = new UpdateUserAddressProtocol(mAdrid,mUserid, name, phone, mPid + "", mCid + "", mAid + "",
                mPostcode.getText().toString(), isdefault, address);
        try {
            updateUserAddressProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateUserAddressProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onSucceed(String result) {
                LogUtils.d(TAG + "修改收货地址>>result:" + result);
                ResponseData data = mGson.fromJson(result, ResponseData.class);
                if (data.error.equals("0")) {
                    // Result code 2 tells the caller an existing address was changed.
                    setResult(MODIFY_ADDRESS);
                    finish();
                } else {
                    Toast.makeText(ModifyOrAddAddressActivity.this, data.error_msg, Toast.LENGTH_SHORT).show();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0://选择省市
                // Only result code 1 from ProvinceActivity counts as a pick. Any other code, or
                // null data, keeps the current region.
                if (resultCode == 1) {
                    if (data != null) {
                        // An extra that is missing reads as 0.
                        mPid = data.getIntExtra("pid", 0);
                        mCid = data.getIntExtra("cid", 0);
                        mAid = data.getIntExtra("aid", 0);
                        mRegion.setText(data.getStringExtra("name"));//获得选择的省市 例如(江苏-->南京-->白下区)
                    }
                }
                break;
        }
    }

    private ProgressDialog progressDialog;

    /**
     * Each call makes a new spinner that cannot be cancelled and replaces the field.
     */
    private void showProgrssDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check allows a call before any dialog has been shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
