/*
 * Form for adding or editing a withdrawal account for the user id passed in the intent. The intent
 * extra type picks the mode: 1 adds, and 2 edits and prefills name, account, id and default flag
 * from a serialized account entry. On submit, once both fields are non-empty, the checkbox becomes
 * a default flag and the matching protocol request is built. When the server answers with error
 * "0", the screen finishes with result 0 for an add or 1 for an edit.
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
import com.wellatro.yidiandingcan.bean.GetUserAccountData;
import com.wellatro.yidiandingcan.bean.ResponseData;
import com.wellatro.yidiandingcan.http.LoadDataListener;
import com.wellatro.yidiandingcan.http.SaveAccountProtocol;
import com.wellatro.yidiandingcan.http.UpdateAccountProtocol;
import com.wellatro.yidiandingcan.utils.StringUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddAccountActivity extends BaseTabActivity {

    /**
     * Account category sent with every save and update request.
     */
    public static final String TYPE_TIXIAN="1";
    @ViewInject(R.id.add_account_default_box)
    private CheckBox mCheckBox;
    @ViewInject(R.id.add_account_account)
    private EditText mAccount;
    @ViewInject(R.id.add_account_name)
    private EditText mName;
    @ViewInject(R.id.add_account_commit)
    private Button mAdd;
    /**
     * 1 means add and 2 means edit. Any other value, including the default 0 when the extra is
     * missing, sets no title, and submit then does nothing after validation.
     */
    private int mType;
    private Gson mGson;
    private String mUserid;
    private int mAccountId;

    @Override
    protected View setBaseView() {
        View view = View.inflate(this, R.layout.activity_add_account, null);
        x.view().inject(this, view);
        initListener();
        return view;
    }

    private void initListener() {
        mAdd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mUserid = intent.getStringExtra("id");
        mType = intent.getIntExtra("type",0);
        if(mType==1){
            mTabCenterText.setText("添加账号");
        }else if(mType==2){
            mTabCenterText.setText("修改账号");
            mAdd.setText("确认修改");
            // Edit mode needs the data extra. A missing entry or a null isdefault throws here.
            GetUserAccountData.DataEntity entity = (GetUserAccountData.DataEntity) intent.getSerializableExtra("data");
            mName.setText(entity.username);
            mAccount.setText(entity.account);
            mAccountId = entity.id;
            // A default flag of "0" marks the default account and checks the box; any other value
            // clears it.
            mCheckBox.setChecked(entity.isdefault.equals("0") ?    true:false);
        }

        mGson = new Gson();
        mTabLeftImage.setImageResource(R.mipmap.fanhui);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_account_commit:
                String name = mName.getText().toString();
                String account = mAccount.getText().toString();
                if(StringUtils.isEmpty(name)){
                    Toast.makeText(this,"请输入姓名",Toast.LENGTH_SHORT).show();
                    return;
                }if(StringUtils.isEmpty(account)){
                    Toast.makeText(this,"请输入支付宝账号",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Mirrors the prefill mapping: checked sends "0" and unchecked sends "1".
                String isdefault="";
                if(mCheckBox.isChecked()){
                    isdefault = "0";
                }else {
                    isdefault = "1";
                }
                if(mType==1){
                    saveAccount(name,account,isdefault);
                }else if(mType==2){
                    // The numeric id goes out as a string; for example, 42 becomes "42".
                    updateAccount(mAccountId+"",name,account,isdefault);
                }

                break;
        }
    }

    private void updateAccount(String accountid, String name, String account, String isdault) {
        UpdateAccountProtocol updateAccountProtocol = new UpdateAccountProtocol(accountid,name,account,isdault,TYPE_TIXIAN,mUserid);
        try {
            updateAccountProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateAccountProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSucceed(String result) {
                // Only error "0" closes the screen. Any other code, and onFailed, leave the form
                // open with no message.
                ResponseData responseData = mGson.fromJson(result,ResponseData.class);
                if(responseData.error.equals("0")){
                    // Result 1 tells the caller that an edit succeeded, as opposed to the 0 sent
                    // after a save.
                    setResult(1);
                    finish();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void saveAccount(String name, String account, String isdault) {
        SaveAccountProtocol saveAccountProtocol = new SaveAccountProtocol(mUserid,name,account,isdault,TYPE_TIXIAN);
        try {
            saveAccountProtocol.loadDataFromNet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveAccountProtocol.setLoadListener(new LoadDataListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSucceed(String result) {
                ResponseData responseData = mGson.fromJson(result,ResponseData.class);
                if(responseData.error.equals("0")){
                    setResult(0);
                    finish();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    protected void clickLeft() {
        super.clickLeft();
        finish();
    }
}
